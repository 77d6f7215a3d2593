/*
 * Saves one boolean setting with apply(), which returns before the write reaches disk.
 */
package app.prefs

import android.content.SharedPreferences

/** Writes one setting. */
object PrefsWriter {
    @JvmStatic
    fun put(prefs: SharedPreferences, key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
}
