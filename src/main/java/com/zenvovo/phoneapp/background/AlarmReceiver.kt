package com.zenvovo.phoneapp.background

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.util.AppUtils

/** Receives the alarms scheduleAlarm sets and hands each action to the app's open screens. */
class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action ?: return
        AppUtils.getBroadcastManager(context).sendBroadcast(Intent(action))
    }
}
