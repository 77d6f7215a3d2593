/*
 * Ad listener whose load-failure callback only defers to the base AdListener behaviour.
 */
package app.ui.handlers

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class AdLoadFailureListener : AdListener() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)
    }
}
