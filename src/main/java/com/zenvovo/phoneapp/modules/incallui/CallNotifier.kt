/*
 * Owns a single notification slot, one high-importance channel and a contact-name lookup for the
 * in-call notification. CallNotificationController passes in built notifications and calls cancel
 * when no calls remain. One instance per process is shared through getInstance.
 */
package com.zenvovo.phoneapp.modules.incallui

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.provider.ContactsContract.PhoneLookup

/** Posts and removes the ongoing-call notification on its own channel. */
class CallNotifier private constructor(private val context: Context) {
    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun notify(notification: android.app.Notification) {
        // The channel is created on every post, and creating it again with the same id does not
        // fail.
        manager.createNotificationChannel(NotificationChannel(CHANNEL, "Calls", NotificationManager.IMPORTANCE_HIGH))
        // The fixed ID means each post replaces the previous ongoing-call notification rather than
        // adding a new one.
        manager.notify(ID, notification)
    }

    fun cancel() = manager.cancel(ID)

    class ContactInfo(val name: String?)

    /** The saved contact for [number], if any (null without contacts permission). */
    fun getContactInfo(number: String): ContactInfo? = try {
        // The number is URI-encoded into the phone-lookup filter, and only the first matching
        // row's display name is used; no match or a null cursor gives null.
        context.contentResolver.query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)), arrayOf(PhoneLookup.DISPLAY_NAME), null, null, null)
            ?.use { if (it.moveToFirst()) ContactInfo(it.getString(0)) else null }
    } catch (e: SecurityException) {
        null
    }

    companion object {
        const val CHANNEL = "ongoing_calls"
        const val ID = 0x1ca11

        @Volatile
        private var instance: CallNotifier? = null

        /**
         * Double-checked locking creates at most one instance, and it keeps the application
         * context so that no activity is held.
         */
        @JvmStatic
        fun getInstance(context: Context): CallNotifier =
            instance ?: synchronized(this) { instance ?: CallNotifier(context.applicationContext).also { instance = it } }
    }
}
