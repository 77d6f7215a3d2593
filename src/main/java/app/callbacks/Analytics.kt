package app.callbacks

import app.dialer.listeners.AnalyticsEvent
import app.util.AppUtils

object Analytics {
    /** Logs the named event (kind as in AnalyticsEvent). */
    @JvmStatic
    fun logEvent(name: String, kind: Int = 2) = AppUtils.logEvent(AnalyticsEvent(name, kind))
}
