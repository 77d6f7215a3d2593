// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (not served here): no messages
// arrive without a messaging server; subclasses override the same callbacks as with the library.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {
    open fun onMessageReceived(message: RemoteMessage) = Unit
    open fun onNewToken(token: String) = Unit
    override fun onBind(intent: Intent?): IBinder? = null
}

class RemoteMessage(val data: Map<String, String>)
