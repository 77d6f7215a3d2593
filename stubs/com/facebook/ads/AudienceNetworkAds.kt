// Stand-in for Facebook Audience Network's AudienceNetworkAds (6.x is not served here). Ads are not
// rebuilt: initialize() only records that it ran and reports success to the listener.
package com.facebook.ads

import android.content.Context

object AudienceNetworkAds {
    @Volatile
    var isInitialized = false
        private set

    @JvmStatic
    fun buildInitSettings(context: Context) = InitSettingsBuilder()

    class InitSettingsBuilder {
        private var listener: InitListener? = null

        fun withInitListener(listener: InitListener) = apply { this.listener = listener }

        fun initialize() {
            isInitialized = true
            listener?.onInitialized(InitResult(true, "initialized"))
        }
    }

    fun interface InitListener {
        fun onInitialized(result: InitResult)
    }

    class InitResult(val isSuccess: Boolean, val message: String)
}
