/*
 * An ad listener for the call history screen whose load-failure callback only defers to the base
 * AdListener.
 */
package app.calllog

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class CallHistoryAdListener : AdListener() {

    override fun onAdFailedToLoad(p0: LoadAdError) {
        super.onAdFailedToLoad(p0)
    }
}
