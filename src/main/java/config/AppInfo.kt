package config

import helpers.PremiumStatus

/** App-wide facts the screens ask about. */
object AppInfo {
    /** Ads show only to users who have not bought Pro. */
    @JvmStatic
    val isAdsEnabled: Boolean
        get() = PremiumStatus.isAdsEnabled()
}
