package app.util

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.zenvovo.phoneapp.R

/** Values of the preference screens, read from their default store. */
object BlurPreferences {
    private fun prefs(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    @JvmStatic
    fun isBlackThemeEnabled(context: Context) = prefs(context).getBoolean("use_black_theme", false)

    @JvmStatic
    fun isFullScreenCallsEnabled(context: Context) = prefs(context).getBoolean("full_screen_calls", false)

    @JvmStatic
    fun isShowMoreOptions(context: Context) = prefs(context).getBoolean("show_more_options", false)

    @JvmStatic
    fun setShowMoreOptions(context: Context, show: Boolean) = prefs(context).edit().putBoolean("show_more_options", show).apply()

    @JvmStatic
    fun isAddNotesEnabled(context: Context) = prefs(context).getBoolean("add_notes_enabled", true)

    @JvmStatic
    fun setAddNotesEnabled(context: Context, enabled: Boolean) = prefs(context).edit().putBoolean("add_notes_enabled", enabled).apply()

    @JvmStatic
    fun showAllCallLogs(context: Context) = prefs(context).getBoolean("show_all_call_logs", false)

    @JvmStatic
    fun isAutoRedialEnabled(context: Context) =
        prefs(context).getBoolean(context.getString(R.string.auto_redial_key), false)

    /** Seconds to wait before redialling, as stored by the auto-redial screen. */
    @JvmStatic
    fun getAutoRedialValue(context: Context): String =
        prefs(context).getString(context.getString(R.string.after_key), null)
            ?: context.resources.getStringArray(R.array.redial_after_values)[0]

    @JvmStatic
    fun defaultStop(context: Context): String =
        prefs(context).getString(context.getString(R.string.stop_key), "") ?: ""

    /** The label of the stored "after" value, e.g. "10 seconds". */
    @JvmStatic
    fun formatAutoRedialValue(context: Context, value: String): String {
        val index = context.resources.getStringArray(R.array.redial_after_values).indexOf(value)
        return if (index < 0) value else context.resources.getStringArray(R.array.redial_after_entries)[index]
    }

    @JvmStatic
    fun afterSummary(context: Context, value: String): String =
        context.getString(R.string.after_seconds_blur_wallpaper, formatAutoRedialValue(context, value))

    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences? = prefs(context)

    /** The call-screen blur radius picked in the blur dialog or the appearance settings. */
    @JvmStatic
    fun getBlurRadius(context: Context): Float = prefs(context).getString("call_screen_blur", "0")?.toFloatOrNull() ?: 0f
    /** The call circle may be drawn over other apps (setting show_call_circle, on by default). */
    @JvmStatic
    fun canShowOverlay(context: Context): Boolean = prefs(context).getBoolean("show_call_circle", true)
}
