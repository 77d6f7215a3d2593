package config

import helpers.PremiumStatus

object AppInfo {
    /** Ads may show: the user has not bought Pro. */
    @JvmStatic
    fun canShowAds(): Boolean = PremiumStatus.isAdsEnabled()
}
