package jolt

import app.util.getFirebaseInstance
import helpers.PremiumStatus

object AdSettings {
    /** After-call ads show for users with ads, unless remote config after_call_ad_disabled is set. */
    @JvmStatic
    fun isAfterCallAdEnabled(): Boolean = PremiumStatus.isAdsEnabled() && !getFirebaseInstance().getBoolean("after_call_ad_disabled")
}
