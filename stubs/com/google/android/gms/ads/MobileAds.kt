// Stand-in for Google Mobile Ads' MobileAds (play-services-ads is not served here). Ads are not
// rebuilt: initialize() only records that it ran and reports completion.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    @Volatile
    var isInitialized = false
        private set

    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        isInitialized = true
        listener.onInitializationComplete(InitializationStatus())
    }
}

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(status: InitializationStatus)
}

class InitializationStatus
