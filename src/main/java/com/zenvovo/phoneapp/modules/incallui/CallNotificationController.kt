/*
 * Builds the ongoing-call notification from the first call in the shared call list and hands it to
 * CallNotifier, or has CallNotifier remove it once the list is empty. The notification is marked
 * ongoing, and tapping it opens MainCallActivity.
 */
package com.zenvovo.phoneapp.modules.incallui

import android.app.PendingIntent
import android.content.Context
import calls.CallUtils
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.zenvovo.phoneapp.R
import notifications.NotificationUtil

/** Keeps the ongoing-call notification in step with the call list: it opens the in-call screen. */
class CallNotificationController(
    private val context: Context,
    private val notifier: CallNotifier,
    private val notificationUtil: NotificationUtil,
) {
    fun update(callList: CallList) {
        // An empty list cancels the notification and returns, so it disappears after the last call
        // is removed or the service unbinds.
        val call = callList.getFirstCall() ?: return notifier.cancel()
        // A number that CallUtils cannot give becomes an empty text line.
        val number = CallUtils.getNumber(call.telecomCall) ?: ""
        val open = PendingIntent.getActivity(context, 0, Intent(context, MainCallActivity::class.java), PendingIntent.FLAG_IMMUTABLE)
        // The title follows the ring state of the first call only, not of any later ringing call.
        notifier.notify(NotificationCompat.Builder(context, CallNotifier.CHANNEL)
            .setSmallIcon(R.drawable.ic_phone)
            .setContentTitle(context.getString(if (call.ringState.isRinging) R.string.incoming_call else R.string.ongoing_call))
            .setContentText(number)
            .setOngoing(true)
            .setContentIntent(open)
            .build())
    }
}
