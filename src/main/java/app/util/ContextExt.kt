package app.util

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences

/** The app's settings store. */
fun Context.getPrefs(): SharedPreferences = AppUtils.getPreferences(this)

/** Closes the screen. */
fun Activity.closeScreen() = finish()

/** Sends the named analytics event off the calling thread. */
fun logEvent(name: String) = AppUtils.logEvent(app.dialer.listeners.AnalyticsEvent(name, 2))
