package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import app.callbacks.DelegatingCallback
import app.callbacks.MenuActionHandler
import app.callbacks.MultiCallback
import app.callbacks.PurchaseCallback
import app.callbacks2.PreferenceCallback
import app.callbacks2.TrimmerListener
import app.dialer.listeners.AnalyticsEvent
import app.dialogs.DialogNavigationHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import unnamed.DialogButtonListener
import app.util.AppUtils
import app.util.restartWithAction
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import com.zenvovo.phoneapp.utils.utilities.DhunUtil
import dagger.hilt.android.AndroidEntryPoint
import helpers.LanguageHelper
import java.io.Serializable
import javax.inject.Inject

/** The settings home: one row per settings screen, each summarised by its current choice. */
@AndroidEntryPoint
class SettingsFragment : Hilt_SettingsFragment() {
    @Inject
    lateinit var languageHelper: LanguageHelper

    @Inject
    lateinit var settings: JoltPreference

    @Inject
    lateinit var dhunUtil: DhunUtil

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.prefs_settings, rootKey)
        // Each row's listener is one of the app's merged listener classes; all open the row's screen.
        val clicks = listOf(PreferenceAndInsetsListener(this), TrimmerListener(this), MultiCallback(this, 0),
            MenuActionHandler(this, 0), PurchaseCallback(this, 0))
        SCREENS.keys.zip(clicks).forEach { (key, listener) -> findPreference<Preference>(key)?.onPreferenceClickListener = listener }
        findPreference<Preference>("DEFAULT_TAB")?.onPreferenceChangeListener = DelegatingCallback(this, 0)
        findPreference<Preference>("show_call_circle")?.onPreferenceChangeListener = PreferenceCallback(this, 0)
    }

    override fun onResume() {
        super.onResume()
        findPreference<Preference>("appearance")?.summary = dhunUtil.getThemeName()
        findPreference<Preference>("configuration")?.summary = settings.getDisplayCallAsSummary()
        val locale = languageHelper.getCurrentLocale()
        findPreference<Preference>("general")?.summary = locale.getDisplayLanguage(locale)
    }

    companion object {
        /** The screen each row opens. */
        private val SCREENS = linkedMapOf<String, () -> Fragment>(
            "appearance" to { AppearanceFragment() },
            "configuration" to { ConfigurationFragment() },
            "general" to { JoltSettingsFragment() },
            "miscellaneous" to { MiscellaneousSettingsFragment() },
            "others" to { OthersFragment() },
        )

        /** A row tap: opens that row's settings screen in place of this one. */
        @JvmStatic
        fun handlePreferenceClick(fragment: SettingsFragment, pref: Preference): Boolean {
            val screen = SCREENS[pref.key] ?: return false
            fragment.parentFragmentManager.beginTransaction()
                .replace(fragment.id, screen())
                .addToBackStack(pref.key)
                .commit()
            fragment.activity?.title = pref.title
            return true
        }

        /**
         * A changed value is accepted (the preference stores it) and logged as <KEY>_<value>. The main
         * screen opens its first tab as it starts, so a new default tab offers a restart.
         */
        @JvmStatic
        fun handlePreferenceChange(fragment: SettingsFragment, pref: Preference, value: Serializable?): Boolean {
            AppUtils.logEvent(AnalyticsEvent("${pref.key.uppercase()}_$value", 2))
            if (pref.key == "DEFAULT_TAB") MaterialAlertDialogBuilder(fragment.requireContext(), R.style.AlertDialogTheme)
                .setTitle(R.string.restart_button).setMessage(R.string.pref_restart_the_app)
                .setPositiveButton(R.string.pref_restart, DialogButtonListener(DialogNavigationHandler(fragment, 1)))
                .setNegativeButton(R.string.restartLater, null).show()
            return true
        }

        /** The restart prompt's confirm button: restarts the app so that changed settings apply. */
        @JvmStatic
        fun onDialogConfirmed(fragment: SettingsFragment, dialog: DialogInterface) {
            dialog.dismiss()
            fragment.activity?.restartWithAction()
        }
    }
}
