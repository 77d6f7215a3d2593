/*
 * Drives the settings screens under Robolectric, starting SettingsActivity before each test and
 * reaching the sub-screens by tapping preference rows. Every helper reads the fragment that is in
 * settingsContainer at the moment of the call. So after open() moves to a sub-screen, later taps
 * and pref lookups act on that screen until the back stack is popped. Each test then checks where
 * a change lands: shared preferences and the app's preference readers, logged events, started
 * activities or intents, toasts, and restart dialogs. Some tests also build handler classes with a
 * numeric code directly and call them to reach dialogs that no tapped row opens.
 */
package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.content.IntentFilter
import android.telecom.TelecomManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import app.actions2.ActionInvoker
import app.callbacks.MenuActionHandler
import app.callbacks2.PreferenceCallback
import app.ui.sheets.ThemeChooserDialog
import app.util.AppUtils
import app.util.BlurPreferences
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.ui.activities.*
import com.zenvovo.phoneapp.ui.activities.backup.GoogleDriveBackup
import com.zenvovo.phoneapp.ui.activities.morecustomization.ContactAvatarActivity
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsActivity
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import com.zenvovo.phoneapp.utils.utilities.DhunUtil
import jobs.CallbackAdapter
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import prefs.CallScreenPrefs
import tabs.TabMenuIds
import testing.*
import java.io.File

/** Picks item [index] of the list dialog shown last. */
private fun pick(index: Int) {
    // performItemClick with the adapter's own view for that index makes the latest list dialog
    // handle it as a tap on that row.
    val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
    list.performItemClick(list.adapter.getView(index, null, list), index, 0)
    idle()
}

/**
 * Because it is declared in this file, it takes precedence over a function of the same name
 * reachable through the testing star import.
 */
private fun logged(event: String) = testing.logged(event)

/** The settings screens as the drawer's settings item opens them. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private lateinit var act: SettingsActivity
    // A getter, so every use re-reads the container and sees the screen that the latest navigation
    // put there.
    private val shown get() = act.supportFragmentManager.findFragmentById(R.id.settingsContainer) as PreferenceFragmentCompat

    @Before
    fun setUp() { dropReceivers(); act = start() }

    private fun tap(key: String) = shown.findPreference<Preference>(key)!!.run { performClick(); idle() }
    private fun <T : Preference> pref(key: String): T = shown.findPreference(key)!!
    // Taps each key in turn on the screen the previous tap opened; for example, ("configuration",
    // "pref_auto_redial_setting") goes two screens deep and returns the last one.
    private fun open(vararg keys: String) = keys.forEach(::tap).let { shown }
    private fun opens(key: String, cls: Class<*>) { tap(key); assertEquals(cls.name, nextStarted(act)) }
    // The positive button is tapped inside noExit, and the restart must then start
    // DialerActivityv2.
    private fun restartTo(dialog: AlertDialog) {
        noExit { dialog.getButton(BUTTON_POSITIVE).tap() }
        assertEquals(DialerActivityv2::class.java.name, nextStarted(act))
    }

    /** F03.10, F03.11: each row opens its screen; a new default tab is stored where the main screen reads it and offers a restart. */
    @Test
    fun home() {
        // Each home row must open a fragment of the paired class; popping the back stack returns
        // to home, so the next key can be found there.
        for ((key, cls) in listOf("appearance" to AppearanceFragment::class.java, "configuration" to ConfigurationFragment::class.java,
            "general" to JoltSettingsFragment::class.java, "miscellaneous" to MiscellaneousSettingsFragment::class.java, "others" to OthersFragment::class.java)) {
            assertEquals(cls, open(key).javaClass)
            act.supportFragmentManager.popBackStackImmediate()
        }
        tap("show_call_circle")
        // After the tap, the overlay check reads false through BlurPreferences.
        assertFalse(BlurPreferences.canShowOverlay(app))
        // The second entry of the default-tab list is the contacts tab, as the stored id and the
        // logged event both show.
        tap("DEFAULT_TAB"); pick(1)
        // Comparing through TabMenuIds.itemIdFor checks that the stored value maps to the menu id
        // the main screen reads via realDefaultTabId.
        assertEquals(TabMenuIds.itemIdFor("TAB_CONTACTS"), JoltPreference(app).realDefaultTabId())
        logged("DEFAULT_TAB_TAB_CONTACTS")
        restartTo(shownDialog(R.string.restart_button))
    }

    /** F03.1, F03.2, F03.12: rows open their screens and pickers; theme named by its stored mode; blur and black theme stored. */
    @Test
    fun appearance() {
        // With no theme stored yet, the theme name is the device theme.
        assertEquals(app.getString(R.string.device_theme), DhunUtil(app).getThemeName())
        // commit() writes the value synchronously before the appearance screen opens, so its theme
        // summary is computed from dark mode.
        prefs.edit().putInt("theme_applied", AppCompatDelegate.MODE_NIGHT_YES).commit()
        val f = open("appearance") as AppearanceFragment
        assertEquals(app.getString(R.string.dark_mode), pref<Preference>("pref_theme_name").summary)
        opens("app_icon", AppIconActivity::class.java)
        opens("tabs", TabsActivity::class.java)
        opens("contact_avatar", ContactAvatarActivity::class.java)
        tap("accent")
        // The accent row shows its picker in the fragment's child manager under this tag.
        assertNotNull(f.childFragmentManager.findFragmentByTag("com.zenvovo.phoneapp.tag.ACCENT_PICKER"))
        // MenuActionHandler with code 4 is given the theme row directly, and it shows the theme
        // chooser.
        MenuActionHandler(f, 4).onPreferenceClick(pref("pref_theme_name")); idle()
        assertTrue(f.childFragmentManager.findFragmentByTag("theme_chooser") is ThemeChooserDialog)
        // The change listener accepts "5" by returning true, and it logs the value in the event
        // name.
        assertTrue(CallbackAdapter(f).onPreferenceChange(pref("call_screen_blur"), "5"))
        logged("BLUR_CHANGED_5")
        tap("call_screen_blur"); pick(2)
        // The third blur entry stores a radius of 10f.
        assertEquals(10f, BlurPreferences.getBlurRadius(app))
        var update: String? = null
        // Listens on the app's broadcast manager for CONFIGURATION_UPDATED, so the black-theme
        // toggle is required to send CU_THEME.
        AppUtils.getBroadcastManager(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context?, i: Intent) { update = i.getStringExtra("CU_TYPE") }
        }, IntentFilter("CONFIGURATION_UPDATED"))
        tap("use_black_theme")
        assertTrue(BlurPreferences.isBlackThemeEnabled(app))
        assertEquals("CU_THEME", update)
    }

    /** F03.3, F03.13: turning auto redial on asks for voicemail first; confirming turns both on; after and stop are stored and summarised. */
    @Test
    fun autoRedial() {
        val f = open("configuration", "pref_auto_redial_setting") as AutoRedialSetting
        tap("auto_redial")
        // Turning auto redial on first shows a voicemail dialog that cannot be cancelled.
        val ask = shownDialog(R.string.dialog_title_turn_on_voicemail)
        assertFalse(org.robolectric.Shadows.shadowOf(ask).isCancelable)
        ask.getButton(BUTTON_NEGATIVE).tap()
        logged("AUTO_REDIAL_VOICEMAIL_CANCELLED")
        // Declining the dialog logs the cancel and leaves auto redial off.
        assertFalse(BlurPreferences.isAutoRedialEnabled(app))
        tap("auto_redial")
        shownDialog(R.string.dialog_title_turn_on_voicemail).getButton(BUTTON_POSITIVE).tap()
        // Confirming turns on both voicemail and auto redial.
        assertTrue(CallScreenPrefs.Voicemail.isEnabled() && BlurPreferences.isAutoRedialEnabled(app))
        tap("auto_redial_after"); pick(1)
        assertEquals("10", BlurPreferences.getAutoRedialValue(app))
        // The second delay entry stores "10" and the summary shows it in seconds.
        assertEquals("After 10 seconds", pref<Preference>("auto_redial_after").summary)
        tap("auto_redial_stop"); pick(0)
        assertEquals(app.getString(R.string.stop_after_answered_summary), pref<Preference>("auto_redial_stop").summary)
        // PreferenceCallback with code 3 accepts false and logs the value in the event name.
        assertTrue(PreferenceCallback(f, 3).onPreferenceChange(pref("auto_redial"), false))
        logged("AUTO_REDIAL_false")
        act.supportFragmentManager.popBackStackImmediate(); idle()
        // Back on the configuration screen, its auto redial row summary now reflects the chosen
        // delay.
        assertEquals("After 10 seconds", pref<Preference>("pref_auto_redial_setting").summary)
    }

    /** F03.5, F03.6: configuration rows open their screens; flash alerts, swipe and name order are stored; swipe and name order offer the restart. */
    @Test
    fun configuration() {
        // Committed before the screen opens, so the switch starts checked.
        prefs.edit().putBoolean("full_screen_calls", true).commit()
        val f = open("configuration") as ConfigurationFragment
        assertTrue(pref<SwitchPreference>("full_screen_calls").isChecked)
        // With no auto redial settings stored in this test, the row reads never_registered_calls.
        assertEquals(app.getString(R.string.never_registered_calls), pref<Preference>("pref_auto_redial_setting").summary)
        opens("pref_display_incoming_call_as", DisplayIncomingCallAsActivity::class.java)
        opens("pref_app_performance", AppPerformance::class.java)
        tap("flash_alerts")
        assertTrue(JoltPreference(app).isFlashAlertsEnabled())
        logged("FLASH_ALERTS_ENABLED")
        // A direct call with true is refused (false) and shows the pro-feature toast.
        assertFalse(pref<SwitchPreference>("flash_alerts").callChangeListener(true))
        assertEquals(app.getString(R.string.flash_alerts_pro_feature), ShadowToast.getTextOfLatestToast())
        tap("pref_name_format"); pick(1)
        assertTrue(prefs.getBoolean("start_name_with_surname", false))
        assertEquals(app.getString(R.string.pref_last_name_first_heading), pref<Preference>("pref_name_format").summary)
        // Choosing surname-first stores the flag, updates the summary and offers a restart; the
        // negative button dismisses it.
        shownDialog(R.string.restart_button).getButton(BUTTON_NEGATIVE).tap()
        val builder = MaterialAlertDialogBuilder(act)
        // SettingsActionHandler and SettingsEventHandler, each with code 0, are used to fill the
        // builder and then to handle the shown dialog, which leads to the restart of
        // DialerActivityv2.
        SettingsActionHandler(f, 0).invoke(builder)
        noExit { SettingsEventHandler(f, 0).invoke(builder.show()) }
        assertEquals(DialerActivityv2::class.java.name, nextStarted(act))
        tap("swipe_to_call_text")
        assertTrue(prefs.getBoolean("swipe_to_call_text", false))
        logged("SWIPE_CALL_ENABLED")
        restartTo(shownDialog(R.string.restart_button))
    }

    /** F03.7: general rows open backup and support, share the store link, show the version and set the language. */
    @Test
    fun general() {
        open("general")
        opens("backup_restore", GoogleDriveBackup::class.java)
        opens("contact_support", ContactSupport::class.java)
        tap("share_app")
        val share = nextIntent(act)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        // The share text has to end with the app's store id parameter.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=com.zenvovo.phoneapp"))
        logged("INVITE_CLICKED")
        assertEquals("v9.9.3", pref<Preference>("version").summary)
        tap("app_language"); pick(0)
        // The first language entry stores "en".
        assertEquals("en", prefs.getString("app_language", null))
    }

    /** F03.8: the switches are stored where the app reads them; ActionInvoker 3 builds the theme restart prompt. */
    @Test
    fun miscellaneous() {
        val f = open("miscellaneous") as MiscellaneousSettingsFragment
        tap("show_all_call_logs")
        assertTrue(BlurPreferences.showAllCallLogs(app))
        val builder = MaterialAlertDialogBuilder(act)
        // ActionInvoker with code 3 fills the builder; the title and restart checks below show
        // which prompt it builds.
        ActionInvoker(f, 3).invoke(builder)
        val dialog = builder.show()
        assertEquals(app.getString(R.string.theme_settings), dialog.title)
        restartTo(dialog)
    }

    /** F03.9: clear cache empties the cache folder; the other rows open the phone's call settings. */
    @Test
    fun others() {
        open("others")
        // A file is written into the cache folder beforehand, so the clear can be observed as that
        // file going away.
        val cached = File(app.cacheDir, "x").apply { writeText("x") }
        tap("clearCache")
        assertFalse(cached.exists())
        assertEquals("Cache cleared!", ShadowToast.getTextOfLatestToast())
        logged("CACHE_CLEARED")
        // Each remaining row must send an intent carrying the paired TelecomManager action.
        for ((key, action) in listOf("callingAccounts" to TelecomManager.ACTION_CHANGE_PHONE_ACCOUNTS,
            "systemCallSetting" to TelecomManager.ACTION_SHOW_CALL_SETTINGS, "accessbility" to TelecomManager.ACTION_SHOW_CALL_ACCESSIBILITY_SETTINGS)) {
            tap(key)
            assertEquals(action, nextIntent(act)!!.action)
        }
    }
}
