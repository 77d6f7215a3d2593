package app.util

import android.os.Bundle
import app.dialer.listeners.AnalyticsEvent
import com.google.firebase.analytics.FirebaseAnalytics
import com.zenvovo.phoneapp.AppClass
import utils.StringPair

/** Sends a named event to analytics off the calling thread. */
fun logEvent(event: AnalyticsEvent) = AppUtils.runAsync(event)

/** Records a screen view: name and class label. */
fun logEvent(screen: StringPair) {
    val app = AppClass.instance ?: return
    FirebaseAnalytics.getInstance(app).logEvent("screen_view", Bundle().apply {
        putString("screen_name", screen.first)
        putString("screen_class", screen.second)
    })
}
