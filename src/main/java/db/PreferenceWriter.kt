/*
 * Writes a single preference with the putter that matches the value's runtime type, then commits
 * it asynchronously.
 */
package db

import android.content.SharedPreferences

/** Stores one value under its own type. */
object PreferenceWriter {
    @JvmStatic
    fun putValue(prefs: SharedPreferences, key: String, value: Any?) {
        val editor = prefs.edit()
        // Types without their own putter, such as Double, are stored as their toString text.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            null -> editor.remove(key)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }
}
