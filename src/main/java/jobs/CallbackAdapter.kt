/*
 * One adapter serves several listener interfaces. Each callback casts delegate to the one type
 * that callback expects and forwards the work to it, so an adapter built around the wrong delegate
 * throws ClassCastException on its first call. The callbacks share no state apart from delegate,
 * and their order depends only on when each framework fires them.
 */
package jobs

import app.dialer.listeners.AnalyticsEvent
import analyticsevents.BlockingEventLogger
import analyticsevents.BreadcrumbReceiver
import analyticsevents.OriginEventLogger
import android.net.Uri
import android.util.Log
import androidx.preference.Preference
import billing.PurchaseClient
import breadcrumbs.BreadcrumbHandler
import callbacks.ResultListener
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.AppearanceFragment
import com.zenvovo.phoneapp.modules.verification.SmsVerification
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import connector.AnalyticsHub
import crashanalytics.AnalyticsBridge
import crashanalytics.AnalyticsListener
import deferred.DeferredValue
import deferred.ValueProvider
import analytics.EventLogger
import input.SubmitListener
import logs.CrashLog
import media.ActivityMediaPicker
import app.util.AppUtils
import java.io.Serializable
import java.util.ArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class CallbackAdapter(val delegate: Any) : PurchaseClient.Listener,
    Continuation<Any?, Any?>,
    Preference.OnPreferenceChangeListener,
    SubmitListener,
    androidx.activity.result.ActivityResultCallback<Any?>,
    DeferredValue.Callback,
    ResultListener {

    /**
     * Counts down the latch that a waiting thread blocks on. The task result is ignored and null
     * is returned as the continuation value.
     */
    override fun then(task: Task<Any?>): Any? = with(delegate as CountDownLatch) {
        countDown()
        return null
    }

    override fun onPreferenceChange(preference: Preference, serializable: Any): Boolean {
        // The new preference value must be Serializable, or this cast throws before the fragment's
        // handler runs. The handler's Boolean decides whether the change is accepted.
        return AppearanceFragment.handlePreferenceChange(delegate as AppearanceFragment, preference, serializable as Serializable)
    }

    override fun onActivityResult(o: Any?) {
        with(delegate as ActivityMediaPicker) {
            val uri = o as Uri?
            if (uri != null) {
                onMediaPicked(uri)
            }
        }
    }

    override fun onPurchasesResult(status: com.android.billingclient.api.BillingResult, purchases: List<Any?>) {
        with(delegate as JoltProPackages) {
            // The event name ends with the response code, e.g. 0 gives
            // PRO_FUNNEL_RESTORE_INAPP_RESULT_0.
            AppUtils.logEvent(AnalyticsEvent("PRO_FUNNEL_RESTORE_INAPP_RESULT_" + status.responseCode, 2))
            dismissPleaseWaitDialog()

            // is1ClickRestorePro is read only after this call, so the final funnel event reflects
            // anything handlePurchases changed.
            handlePurchases(status, purchases, true)

            // The flag is cleared after logging, so each one-click restore reports exactly one
            // final event.
            if (oneClickRestoreInProgress) {
                val eventName = if (is1ClickRestorePro) "PRO_FUNNEL_RESTORE_FINAL_SUCCESS"
                else "PRO_FUNNEL_RESTORE_FINAL_NO_PURCHASE"
                EventLogger.log(eventName, 2)
                oneClickRestoreInProgress = false
            }
        }
    }

    override fun onClick() {
        with(delegate as SmsVerification) {
            // Fires the button's own click listener, so submit follows the same path as a tap.
            ui.verifyButton.callOnClick()
        }
    }

    override fun onAvailable(provider: ValueProvider) {
        val bridge = delegate as AnalyticsBridge
        val logger = CrashLog.DEFAULT
        logger.info("AnalyticsConnector now available.")
        val analyticsConnector = provider.get() as AnalyticsHub
        val subscriber = OriginEventLogger(analyticsConnector)
        val breadcrumbHandler = AnalyticsListener()

        // A null handle means the listener could not be registered under that origin.
        var analyticsConnectorHandle: AnalyticsHub.Registration? =
            analyticsConnector.registerListener("clx", breadcrumbHandler)

        // Fall back to the "crash" origin when "clx" cannot be registered.
        if (analyticsConnectorHandle == null) {
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d(
                    "FirebaseCrashlytics",
                    "Could not register AnalyticsConnectorListener with Crashlytics origin.",
                    null
                )
            }

            analyticsConnectorHandle = analyticsConnector.registerListener("crash", breadcrumbHandler)

            // The update warning is logged only when the fallback origin succeeded where "clx"
            // failed.
            if (analyticsConnectorHandle != null) {
                Log.w("FirebaseCrashlytics", "A new version of the Google Analytics for Firebase SDK is now available. "
                        + "For improved performance and compatibility with Crashlytics, please update "
                        + "to the latest version.", null)
            }
        }

        // Wiring happens only when one of the two registrations succeeded. Otherwise
        // breadcrumbHandler keeps its current receiver and logger.
        if (analyticsConnectorHandle != null) {
            logger.info("Registered Firebase Analytics listener.")

            val rateLimitedSubscriber = BreadcrumbReceiver()

            val deliveryMechanism = BlockingEventLogger(
                subscriber, TimeUnit.MILLISECONDS
            )

            // The handler copy and the four assignments run in one block on bridge's monitor. Any
            // thread that also synchronizes on bridge therefore sees either the old wiring or the
            // complete new one, never a mix. The listener and the bridge end up sharing the same
            // receiver and logger instances.
            synchronized(bridge) {
                // Every handler queued on the bridge is moved into the new receiver before it is
                // published. This keeps handlers that were added before this point.
                for (handler in bridge.pendingBreadcrumbHandlers as ArrayList<BreadcrumbHandler>) {
                    rateLimitedSubscriber.addHandler(handler)
                }
                breadcrumbHandler.breadcrumbReceiver = rateLimitedSubscriber
                breadcrumbHandler.eventLogger = deliveryMechanism
                bridge.breadcrumbSource = rateLimitedSubscriber
                bridge.eventLogger = deliveryMechanism
            }

        } else {
            logger.warn(
                "Could not register Firebase Analytics listener; a listener is already registered.",
                null
            )
        }
    }
}
