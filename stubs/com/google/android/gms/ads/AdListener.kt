// Stand-in for Google Mobile Ads' AdListener and LoadAdError (play-services-ads is not served
// here). As in the library, every callback does nothing unless a subclass overrides it.
package com.google.android.gms.ads

abstract class AdListener {
    open fun onAdClicked() = Unit
    open fun onAdClosed() = Unit
    open fun onAdFailedToLoad(error: LoadAdError) = Unit
    open fun onAdImpression() = Unit
    open fun onAdLoaded() = Unit
    open fun onAdOpened() = Unit
}

class LoadAdError(val code: Int, val message: String, val domain: String)
