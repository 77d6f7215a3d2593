package analytics

import android.content.Context
import app.dialer.listeners.AnalyticsEvent
import app.util.AppUtils
import com.google.firebase.analytics.FirebaseAnalytics

/** Logs a named app event (service binds and the like). */
object EventLogger {
    @JvmStatic
    fun log(context: Context, name: String) = FirebaseAnalytics.getInstance(context).logEvent(name, null)

    /** Logs [name] in the background, as AnalyticsEvent of [kind] does. */
    @JvmStatic
    fun log(name: String, kind: Int) = AppUtils.logEvent(AnalyticsEvent(name, kind))
}
