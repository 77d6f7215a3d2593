package base

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.dialer.listeners.AnalyticsEvent
import app.util.AppUtils
import helpers.PremiumStatus

/** Base of the app's plain screens: a toolbar with a title and a back arrow that closes the screen. */
open class ContextHolder : AppCompatActivity() {
    fun setupToolbar(toolbar: Toolbar, title: String) = setupToolbar(this, toolbar, title, 0, 0)

    /**
     * A full-screen ad at [placement] while ads are on. No full-screen ad SDK is served here, so
     * the placement is only recorded as an analytics event.
     */
    fun showAd(placement: String) {
        if (PremiumStatus.isAdsEnabled()) AppUtils.logEvent(AnalyticsEvent(placement))
    }

    companion object {
        @JvmStatic
        fun setupToolbar(activity: Activity, toolbar: Toolbar, title: String, flags: Int, padding: Int) {
            toolbar.title = title
            toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            toolbar.setNavigationOnClickListener { activity.finish() }
        }
    }
}
