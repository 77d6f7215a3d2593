package app.util

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import androidx.preference.PreferenceManager

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

/** Shows the view when [condition] holds, else removes it from the layout. */
fun View.showIf(condition: Boolean) {
    if (condition) show() else hide()
}

/** The app's default preference file, the one the settings screens write. */
fun Context.defaultPrefs(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
