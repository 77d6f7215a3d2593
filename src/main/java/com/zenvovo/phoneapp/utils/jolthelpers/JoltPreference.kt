package com.zenvovo.phoneapp.utils.jolthelpers

import accent.Accent
import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.zenvovo.phoneapp.R
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** The app's settings, kept in the preference screens' default store. */
@Singleton
class JoltPreference @Inject constructor(@ApplicationContext private val context: Context) {
    val inner: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    fun getAccent(): Accent = Accent(inner.getInt("accent_index", 0))

    fun setAccent(accent: Accent) = inner.edit().putInt("accent_index", accent.index).apply()

    fun isFlashAlertsEnabled(): Boolean = inner.getBoolean("flash_alerts", false)

    fun getDisplayCallAs(): String = inner.getString("display_incoming_call_as", "DISPLAY_FULL_SCREEN")!!

    fun setDisplayCallAs(mode: String) = inner.edit().putString("display_incoming_call_as", mode).apply()

    fun getDisplayCallAsSummary(): String = context.getString(
        if (getDisplayCallAs() == "DISPLAY_BANNER") R.string.display_banner else R.string.display_full_screen
    )

    fun getFontId(): String = inner.getString("app_font", "FONT_DEFAULT") ?: "FONT_DEFAULT"

    /** The call-buttons style: one entry of call_buttons_entries. */
    var style: String
        get() = inner.getString("CALL_BUTTONS_STYLE", null) ?: context.getString(R.string.style_all)
        set(value) = inner.edit().putString("CALL_BUTTONS_STYLE", value).apply()

    /** Whether calls ring through the system ringer (APP_RINGER other than RINGER_JOLT). */
    fun usesSystemRinger(): Boolean = inner.getString("APP_RINGER", "RINGER_SYSTEM") != "RINGER_JOLT"
}
