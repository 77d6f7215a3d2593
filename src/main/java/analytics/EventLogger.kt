package analytics

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

/** Logs a named app event (service binds and the like). */
object EventLogger {
    @JvmStatic
    fun log(context: Context, name: String) = FirebaseAnalytics.getInstance(context).logEvent(name, null)
}
