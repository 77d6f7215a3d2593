package app.dialer.listeners

import com.google.firebase.analytics.FirebaseAnalytics
import com.zenvovo.phoneapp.AppClass

/**
 * Logs the analytics event [name] when run (callers hand it to a background thread). [kind] 2 is
 * the only kind the code builds: a plain event without parameters.
 */
class AnalyticsEvent(val name: String, val kind: Int = 2) : Runnable {
    override fun run() {
        val app = AppClass.instance ?: return
        FirebaseAnalytics.getInstance(app).logEvent(name, null)
    }
}
