package app.dialer.util

import android.app.Activity
import android.app.NotificationManager
import android.content.Context

/** The DialerUtilsKt functions in the object form some callers use. */
object DialerUtils {
    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean = context.hasPermission(permission)

    @JvmStatic
    fun isDefaultDialer(context: Context): Boolean = context.isDefaultDialer()

    @JvmStatic
    fun notificationManager(context: Context): NotificationManager = context.notificationManager

    @JvmStatic
    fun placeCall(activity: Activity, number: String) = activity.placeCall(number)

    @JvmStatic
    fun openSmsApp(context: Context, number: String) = context.openSmsApp(number)

    @JvmStatic
    fun unblockNumber(context: Context, number: String) = context.unblockNumber(number)
}

/** getVibrator in the plain form some callers use. */
@JvmName("vibratorOf")
fun getVibrator(context: Context) = context.getVibrator()
