/*
 * Reacts to the Play Billing client's connection state for the pro packages screen. On a
 * successful setup it logs funnel events, clears the loading state and starts an asynchronous
 * product details query whose results go to ProductDetailsListener. On a failed setup or a
 * disconnect it logs, clears loading and posts a retry to the UI thread while the activity is
 * still alive.
 */
package jolt.pro.handlers

import app.dialer.listeners.AnalyticsEvent
import billing.ProductDetailsListener
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import app.util.AppUtils
import app.callbacks.Analytics
import jobs.RetryRunnable
import app.util.isActivityGone

class BillingClientListener(private val activity: JoltProPackages) : BillingClientStateListener {
    override fun onBillingSetupFinished(result: BillingResult) {
        // Only code 0 counts as ready. Any other code is logged with the code appended, so a code
        // of 3 logs PRO_FUNNEL_PURCHASE_CALLBACK_ERROR_3.
        if (result.responseCode == 0) {
            AppUtils.logEvent(AnalyticsEvent("PRO_FUNNEL_BILLING_SETUP_READY", 2))
            activity.hideLoading()
            AppUtils.logEvent(AnalyticsEvent("PRO_FUNNEL_SUBS_QUERY_STARTED", 2))
            activity.onBillingReady()
            val builder = QueryProductDetailsParams.newBuilder()
            builder.setProductList(activity.joltRemoteConfig.subscriptionProducts())
            activity.billingClient.queryProductDetailsAsync(builder.build(), ProductDetailsListener(activity))
            return
        }
        AppUtils.logEvent(AnalyticsEvent("PRO_FUNNEL_BILLING_SETUP_FAILED", 2))
        AppUtils.logEvent(AnalyticsEvent("PRO_FUNNEL_PURCHASE_CALLBACK_ERROR_" + result.responseCode, 2))
        activity.hideLoading()
        // The retry is posted only when the activity is not gone, so a finished screen gets no
        // retry.
        if (!activity.isActivityGone()) {
            activity.runOnUiThread(RetryRunnable(activity, 2))
        }
    }

    override fun onBillingServiceDisconnected() {
        Analytics.logEvent("PRO_FUNNEL_BILLING_DISCONNECTED", 2)
        activity.hideLoading()
        if (!activity.isActivityGone()) {
            activity.runOnUiThread(RetryRunnable(activity, 2))
        }
    }
}
