package prefs

import android.content.SharedPreferences
import app.util.AppUtils
import java.util.Collections
import jobs.FlushRunnable

/** A list of strings kept in [preferences] under [key], joined by [separator]; changes are written off the main thread. */
class PreferenceList(val preferences: SharedPreferences, val key: String, val separator: String) {
    val items: MutableList<String> = Collections.synchronizedList(
        preferences.getString(key, "").orEmpty().split(separator).filter { it.isNotEmpty() }.toMutableList()
    )

    fun add(item: String) {
        items.add(item)
        AppUtils.runAsync(FlushRunnable(this, 4))
    }

    fun remove(item: String) {
        items.remove(item)
        AppUtils.runAsync(FlushRunnable(this, 4))
    }
}
