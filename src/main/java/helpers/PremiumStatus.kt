package helpers

import android.content.SharedPreferences
import app.util.AppUtils
import com.zenvovo.phoneapp.AppClass

/** The purchase state, read from the one store: is_user_purchased non-empty means purchased. */
object PremiumStatus {
    /** The current plan: TYPE_PRO, TYPE_ADS_FREE, or empty without a purchase. */
    class Plan(val type: String)

    private fun prefs(): SharedPreferences? = AppClass.instance?.let { AppUtils.getPreferences(it) }

    @JvmStatic
    fun isPro(): Boolean = !prefs()?.getString("is_user_purchased", "").isNullOrEmpty()

    /** A free trial can still be offered: nothing bought and no trial used yet. */
    @JvmStatic
    fun isTrialEligible(): Boolean = !isPro() && prefs()?.getBoolean("trial_used", false) != true

    @JvmStatic
    fun isAdsEnabled(): Boolean = !isPro()

    @JvmStatic
    fun currentPlan(): Plan = Plan(if (isPro()) prefs()?.getString("current_plan_type", "") ?: "" else "")

    /** The offer price the store last reported, formatted for display. */
    @JvmStatic
    fun offerPrice(): String = prefs()?.getString("offer_price", "") ?: ""
}
