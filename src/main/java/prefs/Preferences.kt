package prefs

import android.content.SharedPreferences

/** The app's key-value settings store. */
interface Preferences {
    val sharedPreferences: SharedPreferences
}
