/*
 * Handles the outcome of a rewarded ad load for the pro packages screen. Both paths first log an
 * analytics event and clear the loading state. A failure then shows a message from a string
 * resource, while a loaded ad is shown with a RewardEarnedListener tied to the activity.
 */
package jolt.pro.handlers

import ads.RewardEarnedListener
import app.dialer.listeners.AnalyticsEvent
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import app.util.AppUtils

class RewardedAdCallback(private val activity: JoltProPackages) : RewardedAdLoadCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        AppUtils.logEvent(AnalyticsEvent("REWARDED_ADS_FAILED", 2))
        activity.hideLoading()
        activity.showMessage(activity.getString(2132084637))
    }

    override fun onAdLoaded(ad: RewardedAd) {
        AppUtils.logEvent(AnalyticsEvent("REWARDED_ADS_SHOWN", 2))
        activity.hideLoading()
        ad.show(activity, RewardEarnedListener(activity))
    }
}
