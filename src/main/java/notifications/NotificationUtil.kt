package notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import com.google.firebase.messaging.FirebaseMessaging

/** Notification and Do-Not-Disturb helpers. */
class NotificationUtil(private val context: Context) {
    private val manager: NotificationManager
        get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** Creates (or keeps) the channel named [name]; [important] ones alert, others are quiet. Returns its id. */
    fun createChannel(name: String, important: Boolean): String {
        val id = name.lowercase().replace(Regex("[^a-z0-9]+"), "_")
        val importance = if (important) NotificationManager.IMPORTANCE_HIGH else NotificationManager.IMPORTANCE_LOW
        manager.createNotificationChannel(NotificationChannel(id, name, importance))
        return id
    }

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
