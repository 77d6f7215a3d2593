package com.zenvovo.phoneapp.services

import app.di.ServiceInjector
import com.google.firebase.messaging.FirebaseMessagingService
import notifications.NotificationUtil

/** Receives the app's push messages; its helpers are injected when it is created. */
class MyFirebaseMessagingService : FirebaseMessagingService() {
    lateinit var notificationUtil: NotificationUtil

    override fun onCreate() {
        ServiceInjector.of(this).injectMyFirebaseMessagingService(this)
        super.onCreate()
    }
}
