package app.util

import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.google.android.material.color.MaterialColors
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

fun ImageView.setTint(color: Int) {
    imageTintList = ColorStateList.valueOf(color)
}

/** The theme's primary (accent) colour. */
fun Context.accentColor(): Int = MaterialColors.getColor(this, androidx.appcompat.R.attr.colorPrimary, 0)

/** A tune the app plays itself (file, asset or app content), as opposed to a system ringtone. */
fun String.isCustomTune(): Boolean =
    !startsWith("content://settings/") && !startsWith("content://media/internal/")

fun Any.logDebug(message: String) {
    Log.d(javaClass.simpleName, message)
}

/** The name a fragment reports its screen views under. */
fun Fragment.screenName(): String = javaClass.simpleName
