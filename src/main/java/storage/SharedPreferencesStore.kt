package storage

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import prefs.Preferences

/** Preferences kept in the app's default SharedPreferences file. */
class SharedPreferencesStore(context: Context) : Preferences {
    override val sharedPreferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)
}
