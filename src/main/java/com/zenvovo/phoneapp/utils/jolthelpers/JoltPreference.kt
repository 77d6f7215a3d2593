package com.zenvovo.phoneapp.utils.jolthelpers

import accent.Accent
import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenvovo.phoneapp.R
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import tabs.TabMenuIds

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
    /** How many calls have ended since install (drives the after-call ad frequency). */
    val callCount: Int
        get() = inner.getInt("call_count", 0)

    /** The signed-in Drive account, if any. */
    fun getAccountId(): String? = inner.getString("account_id", null)

    /** Whether the last Google sign-in for Drive worked. */
    fun setDriveConnected(connected: Boolean) = inner.edit().putBoolean("DRIVE_CONNECTED", connected).apply()

    /** A main-screen tab: its key, whether it shows, and its title and icon. */
    data class Tab(val tabKey: String, val isEnabled: Boolean) {
        fun titleRes(): Int = when (tabKey) {
            TAB_FAVOURITES -> R.string.tab_favourites
            TAB_CONTACTS -> R.string.tab_contacts
            TAB_KEYPAD -> R.string.tab_keypad
            else -> R.string.tab_recents
        }

        fun iconRes(): Int = when (tabKey) {
            TAB_FAVOURITES -> R.drawable.ic_tab_favourites
            TAB_CONTACTS -> R.drawable.ic_tab_contacts
            TAB_KEYPAD -> R.drawable.ic_tab_keypad
            else -> R.drawable.ic_tab_recents
        }
    }

    /** The tabs in their stored order; the default set until the user changes it. */
    fun tabs(): List<Tab> {
        val json = inner.getString("TABS", null) ?: return getDefaultTabs()
        return Gson().fromJson(json, object : TypeToken<List<Tab>>() {}.type)
    }

    fun setTabs(tabs: List<Tab>) = inner.edit().putString("TABS", Gson().toJson(tabs)).apply()

    /** The bottom-navigation label mode (TAB_STYLE). */
    val tabStyleId: Int
        get() = inner.getInt("TAB_STYLE", defaultTabStyle)

    fun setTabStyle(style: Int) = inner.edit().putInt("TAB_STYLE", style).apply()

    /** Bottom-navigation label mode when none is stored: labels always shown. */
    val defaultTabStyle: Int
        get() = 1

    /** The menu id of the tab opened first: the stored default tab if it is enabled, else the first enabled one. */
    fun realDefaultTabId(): Int {
        val enabled = tabs().filter { it.isEnabled }
        val key = inner.getString("DEFAULT_TAB", TAB_RECENTS)
        val tab = enabled.firstOrNull { it.tabKey == key } ?: enabled.firstOrNull() ?: Tab(TAB_RECENTS, true)
        return TabMenuIds.itemIdFor(tab.tabKey)
    }

    /** The call-log filter chosen on the recents tab; -1 when none is set. */
    fun callFilterId(): Int = inner.getInt("FILTER_CALLS", -1)

    /** The last Play Integrity verdict stored, or null before any. */
    fun integrityData(): IntegrityData? = inner.getString("integrity_verdict", null)?.let { IntegrityData(it) }

    /** A stored integrity verdict, shaped like the token payload's appIntegrity block. */
    class IntegrityData(private val verdict: String) {
        fun appIntegrity(): IntegrityData = this
        fun appRecognitionVerdict(): String = verdict
        override fun toString() = "IntegrityData($verdict)"
    }

    companion object {
        const val TAB_FAVOURITES = "TAB_FAVOURITES"
        const val TAB_RECENTS = "TAB_RECENTS"
        const val TAB_CONTACTS = "TAB_CONTACTS"
        const val TAB_KEYPAD = "TAB_KEYPAD"

        @JvmStatic
        fun getDefaultTabs(): List<Tab> =
            listOf(TAB_FAVOURITES, TAB_RECENTS, TAB_CONTACTS, TAB_KEYPAD).map { Tab(it, true) }
    }

    /** The recents list style: RECENT_STYLE_DEFAULT or RECENT_STYLE_COMPACT. */
    val recentListStyle: String
        get() = inner.getString("RECENT_LIST_STYLE", "RECENT_STYLE_DEFAULT") ?: "RECENT_STYLE_DEFAULT"
}
