/*
 * Builds the appearance settings screen from an XML preference resource and wires each entry to an
 * activity, a dialog or a side effect. The injected fields supply the accent and theme name shown
 * as summaries when the screen is built. Null-safe calls skip any entry missing from the XML, so
 * each block runs on its own. Changing the black-theme switch recreates the host activity and
 * broadcasts a theme update, while the blur list only logs an analytics event.
 */
package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import accent.AccentPickerDialog
import accent.AccentStrings
import android.content.Intent
import android.os.Bundle
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import app.dialer.listeners.AnalyticsEvent
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.AppIconActivity
import com.zenvovo.phoneapp.ui.activities.morecustomization.ContactAvatarActivity
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsActivity
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import com.zenvovo.phoneapp.utils.utilities.DhunUtil
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.util.BlurPreferences
import app.ui.sheets.ThemeChooserDialog
import app.util.AppUtils
import java.io.Serializable

/**
 * Hilt injects both lateinit fields when the fragment attaches, which happens before
 * onCreatePreferences reads them.
 */
@AndroidEntryPoint
class AppearanceFragment : Hilt_AppearanceFragment() {

    @Inject
    lateinit var settings: JoltPreference

    @Inject
    lateinit var dhunUtil: DhunUtil

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Load the root preferences from XML
        setPreferencesFromResource(R.xml.prefs_appearance, rootKey)

        // ===== Find Preferences =====
        val appIcon: Preference? = findPreference("app_icon")
        val accent: Preference? = findPreference(getString(R.string.accent_key))

        val blurMode: ListPreference? =
            findPreference("call_screen_blur")
        val blackTheme: SwitchPreference? = findPreference("use_black_theme")
        val tabsPref: Preference? = findPreference("tabs")
        val avatarPref: Preference? = findPreference("contact_avatar")
        val themeName: Preference? = findPreference(getString(R.string.pref_theme_name_key))

        // ===== Setup App Icon =====
        appIcon?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            startActivity(Intent(requireContext(), AppIconActivity::class.java))
            true
        }

        // ===== Setup Accent Color =====
        accent?.summary = context?.let {
            // The accent's index selects a string resource from AccentStrings.labels; if the
            // fragment has no context, the summary is set to null instead.
            val accent = settings.getAccent()
            it.getString(AccentStrings.labels[accent.index])
        }
        accent?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            // Showing the picker through childFragmentManager ties the dialog to this fragment's
            // lifecycle, and the tag identifies it there.
            AccentPickerDialog().show(childFragmentManager, "com.zenvovo.phoneapp.tag.ACCENT_PICKER")
            true
        }

        // ===== Setup Tabs =====
        tabsPref?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            startActivity(Intent(requireContext(), TabsActivity::class.java))
            true
        }

        // ===== Setup Contact Avatar =====
        avatarPref?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            startActivity(Intent(requireContext(), ContactAvatarActivity::class.java))
            true
        }

        // ===== Setup Theme Name =====
        themeName?.summary = dhunUtil.getThemeName()
        themeName?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            ThemeChooserDialog().also { it.actionListener = ThemeChooserDialog.HostListener(requireActivity()) }.show(childFragmentManager, "theme_chooser")
            true
        }

        // ===== Setup Blur Settings =====
        blurMode?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            AppUtils.logEvent(AnalyticsEvent("BLUR_CHANGED_$newValue", 2))
            true
        }

        // ===== Setup Theme Settings =====
        blackTheme?.setDefaultValue(false)
        // The checked state is replaced with the value from BlurPreferences, so the switch shows
        // that source rather than only its own stored key.
        blackTheme?.isChecked = BlurPreferences.isBlackThemeEnabled(requireContext())
        // Any change, on or off, recreates the host activity so the theme is applied again, and
        // then returns true so the new value is stored.
        blackTheme?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, _ ->
            requireActivity().recreate()
            // Notify the rest of the app that the theme configuration changed
            context?.let {
                val intent = Intent("CONFIGURATION_UPDATED")
                intent.putExtra("CU_TYPE", "CU_THEME")
                AppUtils.getBroadcastManager(it).sendBroadcast(intent)
            }
            true
        }
    }

    /**
     * A missing click listener gives false (not handled), but a missing change listener gives
     * true, so the change is accepted as the framework would by default.
     */
    companion object {
        /** Runs the click listener that onCreatePreferences gave [pref]. */
        @JvmStatic
        fun handlePreferenceClick(target: AppearanceFragment, pref: Preference): Boolean =
            pref.onPreferenceClickListener?.onPreferenceClick(pref) ?: false

        /** Runs the change listener that onCreatePreferences gave [pref]. */
        @JvmStatic
        fun handlePreferenceChange(target: AppearanceFragment, pref: Preference, value: Serializable?): Boolean =
            pref.onPreferenceChangeListener?.onPreferenceChange(pref, value) ?: true
    }
}
