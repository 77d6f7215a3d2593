package ads

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import app.util.getFirebaseInstance
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import helpers.PremiumStatus

/** The app's banner and full-screen ads; nothing is shown once the user has bought Pro. */
object AdScreens {
    /** Loads a fresh banner (ad unit from remote config [unitKey], load outcome to [listener]) into [container], or hides it. */
    @JvmStatic
    fun loadBanner(activity: Activity, container: FrameLayout, unitKey: String, listener: AdListener? = null) {
        if (!PremiumStatus.isAdsEnabled()) {
            container.visibility = View.GONE
            return
        }
        val banner = container.getChildAt(0) as? AdView ?: AdView(activity).also {
            it.adUnitId = getFirebaseInstance().getString(unitKey)
            it.adListener = listener
            it.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, container.width))
            container.addView(it)
        }
        banner.loadAd(AdRequest.Builder().build())
        container.visibility = View.VISIBLE
    }

    /** Shows the full-screen ad whose ad unit remote config keeps under [screen], once it loads. */
    @JvmStatic
    fun showFullScreen(activity: Activity, screen: String) {
        if (!PremiumStatus.isAdsEnabled()) return
        InterstitialAd.load(activity, getFirebaseInstance().getString(screen), AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) = ad.show(activity)
        })
    }
}
