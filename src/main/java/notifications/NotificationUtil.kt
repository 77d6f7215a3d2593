package notifications

import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import com.google.firebase.messaging.FirebaseMessaging

/** Notification and Do-Not-Disturb helpers. */
class NotificationUtil(private val context: Context) {
    private val manager: NotificationManager
        get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** Subscribes to the app's push topics: every install and this app version. */
    fun listenToTopics() {
        val messaging = FirebaseMessaging.getInstance()
        messaging.subscribeToTopic("all")
        messaging.subscribeToTopic("v" + context.packageManager.getPackageInfo(context.packageName, 0).versionName)
    }

    /** True while Do Not Disturb filters interruptions. */
    fun isDndActive(): Boolean = manager.currentInterruptionFilter > NotificationManager.INTERRUPTION_FILTER_ALL

    /** True when Do Not Disturb lets a call from [number] through. */
    fun isAllowedInDnd(number: String): Boolean = try {
        manager.matchesCallFilter(Uri.fromParts("tel", number, null))
    } catch (e: SecurityException) {
        false
    }
}
