/*
 * A WorkManager worker that posts one missed-call notification from its input data. It expects
 * "number" and may also get "name" and "count". Each number has its own notification slot, so a
 * newer miss from the same number replaces the older notification.
 */
package com.zenvovo.phoneapp.modules.missedcall

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.zenvovo.phoneapp.R

/** Shows the missed-call notification for the call described by the input (name, number, count). */
class CallLogNotificationWork(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        // Without a number there is nothing to show or key the notification by, so the work fails.
        val number = inputData.getString("number") ?: return Result.failure()
        // A missing or empty name falls back to the number.
        val name = inputData.getString("name")?.takeIf { it.isNotEmpty() } ?: number
        val count = inputData.getInt("count", 1)
        val manager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating an existing channel again is harmless, so the worker does not check for it
        // first.
        manager.createNotificationChannel(NotificationChannel(CHANNEL, applicationContext.getString(R.string.missed_calls_channel), NotificationManager.IMPORTANCE_DEFAULT))
        val notification = NotificationCompat.Builder(applicationContext, CHANNEL)
            .setSmallIcon(R.drawable.ic_phone)
            .setContentTitle(applicationContext.getString(R.string.missed_call))
            .setContentText(if (count > 1) "$name ($count)" else name)
            .setAutoCancel(true)
            .build()
        // The ID comes from the number's hash, so the same number always maps to the same
        // notification ID.
        manager.notify(number.hashCode(), notification)
        return Result.success()
    }

    companion object {
        const val CHANNEL = "missed_calls"
    }
}
