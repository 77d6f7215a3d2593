package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import app.dialer.listeners.AnalyticsEvent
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
        for (key in SCREENS.keys) {
            findPreference<Preference>(key)?.onPreferenceClickListener =
                Preference.OnPreferenceClickListener { handlePreferenceClick(this, it) }
        }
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

        /** A changed value is accepted (the preference stores it) and logged as <KEY>_<value>. */
        @JvmStatic
        fun handlePreferenceChange(fragment: SettingsFragment, pref: Preference, value: Serializable?): Boolean {
            AppUtils.logEvent(AnalyticsEvent("${pref.key.uppercase()}_$value", 2))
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
