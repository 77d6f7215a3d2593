/*
 * Saves one boolean setting with apply(), which returns before the write reaches disk.
 */
package app.settings

import android.content.SharedPreferences

/** Writes single settings. */
object SettingsStore {
    @JvmStatic
    fun put(prefs: SharedPreferences, key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
}
