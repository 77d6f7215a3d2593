/*
 * Inflates the other-preferences screen and wires click listeners onto four of its entries. One
 * clears the app cache directory after logging an event and, while the fragment is attached, shows
 * a toast. The other three open the system telecom screens for calling accounts, call settings and
 * call accessibility.
 */
package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import android.os.Bundle
import android.telecom.TelecomManager
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.zenvovo.phoneapp.R
import app.util.AppUtils
import app.dialer.listeners.AnalyticsEvent
import storage.FileUtils
import app.util.startActivitySafely
import java.io.File

class OthersFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.other_preferences, rootKey)
        // Each lookup ends in !!, so a key missing from the XML, including the spelling
        // accessbility, throws when the screen is created.
        val callingAccount = findPreference<Preference>("callingAccounts")!!
        val callAccessibility = findPreference<Preference>("accessbility")!!
        val systemCallSetting = findPreference<Preference>("systemCallSetting")!!
        val clearCache = findPreference<Preference>("clearCache")!!

        clearCache.onPreferenceClickListener = Preference.OnPreferenceClickListener { pref: Preference ->
            AppUtils.logEvent(AnalyticsEvent("CACHE_CLEARED", 2))
            FileUtils.deleteFile(File(FileUtils.cacheDirPath()))
            // The activity is null once the fragment is detached, and then the toast is skipped.
            activity?.let { AppUtils.showToast(it, "Cache cleared!") }
            // Returning true marks the click as handled, and every listener here does so.
            true
        }
        callingAccount.onPreferenceClickListener = Preference.OnPreferenceClickListener { preference: Preference ->
            startActivitySafely(TelecomManager.ACTION_CHANGE_PHONE_ACCOUNTS)
            true
        }
        systemCallSetting.onPreferenceClickListener = Preference.OnPreferenceClickListener { preference: Preference ->
            startActivitySafely(TelecomManager.ACTION_SHOW_CALL_SETTINGS)
            true
        }
        callAccessibility.onPreferenceClickListener = Preference.OnPreferenceClickListener { preference: Preference ->
            startActivitySafely(TelecomManager.ACTION_SHOW_CALL_ACCESSIBILITY_SETTINGS)
            true
        }
    }
}
