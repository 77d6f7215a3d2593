package customization

import app.util.AppUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/** Banner events of the customization screens: a failed load is logged. */
class BannerAdListener : AdListener() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        AppUtils.log("Banner failed to load: ${error.message}")
    }
}
