/*
 * Stores one string preference, written in the background through apply rather than commit.
 */
package app.drive

import android.content.SharedPreferences

object PreferenceHelper {
    @JvmStatic
    fun putString(prefs: SharedPreferences, key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }
}
