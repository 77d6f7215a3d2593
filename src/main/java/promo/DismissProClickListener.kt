package promo

import android.view.View
import app.dialer.listeners.AnalyticsEvent
import app.util.AppUtils
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2

/**
 * Home buy-Pro card dismiss: hides the card for today, or for good when "don't show again" is
 * ticked, and lets the activity show the banner ad instead.
 */
class DismissProClickListener(private val activity: DialerActivityv2, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val never = activity.promoCard?.dontShowAgain?.isChecked ?: false
        AppUtils.logEvent(AnalyticsEvent("HOME_BUY_CARD_DISMISS", 2))
        if (never) AppUtils.logEvent(AnalyticsEvent("HOME_BUY_CARD_NEVER_SHOW", 2))
        AppUtils.getPreferences(activity).edit()
            .putBoolean("can_show_pro_home_" + AppUtils.formatDate(System.currentTimeMillis(), "dd MMM yyyy"), false)
            .putBoolean("dont_show_this_again", never)
            .apply()
        activity.promoCard?.root?.let { AppUtils.hide(it) }
        activity.setupBuyPro()
    }
}
