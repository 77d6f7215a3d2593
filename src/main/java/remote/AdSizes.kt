package remote

import android.content.Context
import com.google.android.gms.ads.AdSize

object AdSizes {
    /** An adaptive banner as wide as the screen. */
    @JvmStatic
    fun bannerSize(context: Context): AdSize {
        val metrics = context.resources.displayMetrics
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (metrics.widthPixels / metrics.density).toInt())
    }
}
