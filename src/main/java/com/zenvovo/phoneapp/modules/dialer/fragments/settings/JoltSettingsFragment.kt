/*
 * Builds the general settings screen from preference XML and wires its entries. Backup and support
 * open their activities, share sends a plain-text intent and logs an event, language opens a
 * single-choice picker, and version gets a fixed summary. Lookups use safe calls, so an entry
 * missing from the XML is left unwired and does not crash. The picker lists languageHelper's
 * locales, stores the chosen one and recreates the activity so the new locale applies.
 */
package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import android.content.Intent
import android.os.Bundle
import androidx.preference.Preference
import app.dialer.listeners.AnalyticsEvent
import app.util.restartWithAction
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.util.AppUtils
import helpers.LanguageHelper
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.ContactSupport
import com.zenvovo.phoneapp.ui.activities.backup.GoogleDriveBackup
import dagger.hilt.android.AndroidEntryPoint
import unnamed.DialogMessageHelper
import unnamed.StringResolver
import unnamed.DialogButtonListener
import java.util.Locale
import javax.inject.Inject

@AndroidEntryPoint
class JoltSettingsFragment : Hilt_JoltSettingsFragment() {
    @Inject
    lateinit var languageHelper: LanguageHelper

    private fun openLanguagePicker() {
        val availableLocales = languageHelper.getAvailableLocales()
        // Matches on language code only, so with en-US and en-GB listed, the first "en" entry is
        // checked. If no entry matches, the result is -1 and the dialog shows no item checked.
        val currIndex =
            availableLocales.indexOfFirst { it.language == languageHelper.getCurrentLocale().language }

        AppUtils.log("Current Locale -> ${Locale.getDefault().language}")
        // 2132148732 is the dialog theme
        val builder = MaterialAlertDialogBuilder(requireContext(), 2132148732)
        builder.setCancelable(false)
        builder.apply {
            setCancelable(true)
            setTitle(getString(R.string.jolt_pref_app_language_title))
            // Each locale is named in its own language, for example German as "Deutsch", so users
            // can find their language whatever the current locale is.
            val localeTitles = availableLocales.map { it.getDisplayLanguage(it) }
            setSingleChoiceItems(localeTitles.toTypedArray(), currIndex) { dialog, which ->
                dialog.dismiss()
                // which indexes availableLocales directly, because the titles were mapped from
                // that list in the same order.
                languageHelper.setLocale(availableLocales[which], false)
                // Recreating rebuilds the activity and this fragment, so strings and the language
                // summary reload under the new locale.
                requireActivity().recreate()
            }
            val doneText = getString(R.string.dlg_done)
            DialogMessageHelper.setNegativeButton(StringResolver.resolve(doneText, "getString(...)", 0), this, doneText)
        }
        builder.create().show()
    }

    /**
     * Shows the restart dialog. An exception from building or showing it is printed and returned
     * as a failed Result instead of propagating.
     */
    private fun restartAppPrompt() {
        try {
            val builder = MaterialAlertDialogBuilder(requireContext(), 2132148732)
            builder.setCancelable(false)
            builder.apply {
                setTitle(getString(R.string.restart_button))
                setMessage(getString(2132084087))
                setPositiveButton(
                    getString(R.string.pref_restart),
                    DialogButtonListener {
                        activity?.restartWithAction()
                    }
                )
                val dismissText = getString(2132083897)
                DialogMessageHelper.setNegativeButton(StringResolver.resolve(dismissText, "getString(...)", 0), this, dismissText)
            }
            builder.create().show()
            Result.success(Unit)
        } catch (ex: Exception) {
            ex.printStackTrace()
            Result.failure<Unit>(ex)
        }
    }

    override fun onCreatePreferences(
        savedInstanceState: Bundle?,
        rootKey: String?,
    ) {
        setPreferencesFromResource(R.xml.jolt_pref_general_settings, rootKey)

        val prefBackupRestore = findPreference<Preference>("backup_restore")
        val prefAppLanguage = findPreference<Preference>("app_language")
        val prefContactSupport = findPreference<Preference>("contact_support")
        val prefShareApp = findPreference<Preference>("share_app")
        val prefVersion = findPreference<Preference>("version")

        prefBackupRestore?.onPreferenceClickListener =
            Preference.OnPreferenceClickListener {
                startActivity(Intent(requireContext(), GoogleDriveBackup::class.java))
                return@OnPreferenceClickListener true
            }

        // The summary shows the current language named in its own language, the same way as the
        // picker items.
        val locale = languageHelper.getCurrentLocale()
        prefAppLanguage?.apply {
            summary = locale.getDisplayLanguage(locale)
            onPreferenceClickListener =
                Preference.OnPreferenceClickListener {
                    openLanguagePicker()
                    return@OnPreferenceClickListener true
                }
        }

        prefContactSupport?.onPreferenceClickListener =
            Preference.OnPreferenceClickListener {
                startActivity(Intent(requireContext(), ContactSupport::class.java))
                return@OnPreferenceClickListener true
            }

        prefShareApp?.onPreferenceClickListener =
            Preference.OnPreferenceClickListener {
                // The message string is followed by the app's package id, and the plain-text type
                // lets any app that takes shared text receive it.
                val sendIntent =
                    Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(
                            Intent.EXTRA_TEXT,
                            getString(R.string.share_app_message) + "com.zenvovo.phoneapp",
                        )
                        type = "text/plain"
                    }
                startActivity(sendIntent)
                // Logged after startActivity returns, so the event is recorded only when launching
                // the share intent did not throw.
                AppUtils.logEvent(AnalyticsEvent("INVITE_CLICKED", 2))

                return@OnPreferenceClickListener true
            }

        prefVersion?.apply {
            // A fixed literal, not read from the installed package.
            summary = "v9.9.3"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
