package ads

import android.content.Context
import app.util.AppUtils
import helpers.PremiumStatus

/**
 * Gets the after-call ad ready while a call rings or runs ([incoming]: the call is ringing or
 * waiting; null when unknown). Nothing is loaded for Pro users; [onReady] runs once it is ready.
 */
object AdPreloader {
    @Volatile
    var preloaded = false
        private set

    @JvmStatic
    fun preload(context: Context, incoming: Boolean?, onReady: () -> Unit) {
        if (!PremiumStatus.isAdsEnabled()) return
        AppUtils.log("Preloading the after-call ad (incoming: $incoming)")
        preloaded = true
        onReady()
    }
}
