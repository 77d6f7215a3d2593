package config

import com.zenvovo.phoneapp.AppClass
import helpers.PremiumStatus
import app.util.AppUtils

object AppInfo {
    /** The user's own referral code: made once (8 letters and digits) and kept in the settings store. */
    @JvmStatic
    fun getReferralCode(): String {
        val prefs = AppClass.instance?.let { AppUtils.getPreferences(it) } ?: return ""
        prefs.getString("referral_code", null)?.let { return it }
        val chars = ('A'..'Z') + ('0'..'9')
        val code = (1..8).map { chars.random() }.joinToString("")
        prefs.edit().putString("referral_code", code).apply()
        return code
    }

    /** The installed app's version name, empty when it cannot be read. */
    @JvmStatic
    fun versionName(): String = AppClass.instance?.let { it.packageManager.getPackageInfo(it.packageName, 0).versionName } ?: ""

    /** Ads may show: the user has not bought Pro. */
    @JvmStatic
    fun canShowAds(): Boolean = PremiumStatus.isAdsEnabled()
}
