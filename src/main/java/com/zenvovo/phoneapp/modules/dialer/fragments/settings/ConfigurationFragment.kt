/*
 * Builds the dialer configuration preference screen. It inflates the preference XML, looks up
 * entries by key, and attaches listeners that open activities, log analytics events or show
 * dialogs. The name-order choice is a boolean stored in settings.inner under
 * "start_name_with_surname": nameFormatPicker writes it, refreshNameFormat reads it back into the
 * summary, and a changed value leads to the restart prompt. The auto-redial and display-call-as
 * summaries are built in onCreatePreferences and rebuilt in onResume, so changes made in other
 * activities show on return. The lateinit preference fields are set only in onCreatePreferences,
 * so any code using them must run after it.
 */
package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import app.dialer.listeners.AnalyticsEvent
import app.util.BlurPreferences
import app.util.restartWithAction
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.util.AppUtils
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.AppPerformance
import com.zenvovo.phoneapp.ui.activities.DisplayIncomingCallAsActivity
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import dagger.hilt.android.AndroidEntryPoint
import unnamed.DialogMessageHelper
import unnamed.StringResolver
import unnamed.DialogButtonListener
import javax.inject.Inject

/**
 * Hilt fills settings when the fragment attaches, which is before onCreatePreferences reads it.
 */
@AndroidEntryPoint
class ConfigurationFragment : Hilt_ConfigurationFragment() {
    @Inject
    lateinit var settings: JoltPreference

    /**
     * Bound by key in onCreatePreferences; reading any of these before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var prefAutoRedial: Preference
    private lateinit var displayCallAs: Preference
    private lateinit var prefNameFormat: Preference

    private fun nameFormatPicker() {
        val currentFormat =
            settings.inner.getBoolean(
                "start_name_with_surname",
                false
            )
        // Maps the stored flag to a list position: false checks item 0 (first name first), true
        // checks item 1 (last name first), matching the order of the items below.
        var selectedIndex = if (currentFormat) 1 else 0

        // 2132148732 is the dialog theme
        val builder = MaterialAlertDialogBuilder(requireContext(), 2132148732)
        builder.setCancelable(false)
        builder.apply {
            setCancelable(true)
            setTitle(getString(R.string.pref_choose_name_order_heading))
            // Tapping an item closes the dialog right away and saves the choice, so the dialog has
            // no separate confirm step.
            setSingleChoiceItems(
                listOf(
                    getString(R.string.pref_first_name_first_heading),
                    getString(R.string.pref_last_name_first_heading)
                ).toTypedArray(),
                selectedIndex
            ) { d, position ->
                d.dismiss()
                selectedIndex = position
                // Position 1 is the second item, last name first, so only that position stores
                // true.
                val startWithSurname = selectedIndex == 1
                settings.inner.edit().putBoolean("start_name_with_surname", startWithSurname)
                    .apply()
                // Reads the flag back from the same store, so the summary shows the value just
                // saved.
                refreshNameFormat()
                // Compares against the value read when the dialog opened, so picking the option
                // already in force saves again but does not ask for a restart.
                if (currentFormat != startWithSurname) {
                    restartAppPrompt()
                }
            }
            val doneText = getString(R.string.dlg_done)
            // The done button only carries the label; the choice is saved only by tapping an item.
            DialogMessageHelper.setNegativeButton(StringResolver.resolve(doneText, "getString(...)", 0), this, doneText)
        }
        builder.create().show()
    }

    private fun refreshNameFormat() {
        val displayNameFormat =
            settings.inner.getBoolean(
                "start_name_with_surname",
                false
            )
        // false gives the first-name-first label and true gives the last-name-first label, the
        // same strings the picker lists.
        prefNameFormat.summary =
            getString(
                when (displayNameFormat) {
                    false -> R.string.pref_first_name_first_heading
                    true -> R.string.pref_last_name_first_heading
                },
            )
    }

    /**
     * Shows the restart dialog. Any exception from building or showing it, such as requireContext
     * failing once the fragment is detached, is printed and wrapped in a failed Result instead of
     * being thrown.
     */
    private fun restartAppPrompt() {
        try {
            val builder = MaterialAlertDialogBuilder(requireContext(), 2132148732)
            builder.setCancelable(false)
            builder.apply {
                setTitle(getString(R.string.restart_button))
                setMessage(getString(R.string.pref_restart_the_app))
                setPositiveButton(
                    getString(R.string.pref_restart),
                    DialogButtonListener {
                        // activity is null if the fragment has lost its activity by the time the
                        // button is tapped, and then nothing restarts.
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
        rootKey: String?
    ) {
        // Must come first, because findPreference finds nothing until the hierarchy is inflated,
        // and the !! lookups below would throw.
        setPreferencesFromResource(R.xml.jolt_pref_configuration, rootKey)

        // The !! makes a key missing from the XML fail at screen creation rather than later.
        prefAutoRedial = findPreference("pref_auto_redial_setting")!!
        displayCallAs = findPreference("pref_display_incoming_call_as")!!
        val prefAppPerformance = findPreference<Preference>("pref_app_performance")!!
        prefNameFormat = findPreference("pref_name_format")!!

        val full_screen_calls = findPreference<SwitchPreference>("full_screen_calls")!!
        val swipeToCall = findPreference<SwitchPreference>("swipe_to_call_text")!!

        // If isFlashAlertsEnabled() is true and the user turns the switch on, a toast is shown and
        // false is returned, so the switch keeps its old state and nothing is saved. Otherwise the
        // event is logged and the change is accepted.
        val flashAlertsSwitch = findPreference<SwitchPreference>("flash_alerts")!!
        flashAlertsSwitch.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                if (settings.isFlashAlertsEnabled() && newValue == true) {
                    activity?.let {
                        AppUtils.showToast(it, getString(R.string.flash_alerts_pro_feature))
                    }
                    return@OnPreferenceChangeListener false
                }
                val event =
                    when (newValue == true) {
                        true -> "FLASH_ALERTS_ENABLED"
                        else -> "FLASH_ALERTS_DISABLED"
                    }
                AppUtils.logEvent(AnalyticsEvent(event, 2))
                true
            }

        displayCallAs.summary = settings.getDisplayCallAsSummary()
        displayCallAs.onPreferenceClickListener =
            Preference.OnPreferenceClickListener {
                startActivity(
                    Intent(
                        requireContext(),
                        DisplayIncomingCallAsActivity::class.java
                    )
                )
                return@OnPreferenceClickListener true
            }

        prefAppPerformance.onPreferenceClickListener =
            Preference.OnPreferenceClickListener {
                startActivity(Intent(requireContext(), AppPerformance::class.java))
                return@OnPreferenceClickListener true
            }

        // Always logs, shows the restart dialog and returns true. The new switch value is saved
        // whether the user restarts or dismisses.
        swipeToCall.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                val event =
                    if (newValue is Boolean && newValue) {
                        "SWIPE_CALL_ENABLED"
                    } else {
                        "SWIPE_CALL_DISABLED"
                    }
                AppUtils.logEvent(AnalyticsEvent(event, 2))
                val builder = MaterialAlertDialogBuilder(requireContext(), 2132148732)
                builder.setCancelable(false)
                builder.apply {
                    setTitle(getString(R.string.restart_button))
                    setMessage(getString(R.string.pref_restart_the_app))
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

                return@OnPreferenceChangeListener true
            }
        // The default only applies when nothing is stored. The next line then sets the checked
        // state from BlurPreferences, so that value is what the switch shows.
        full_screen_calls.setDefaultValue(false)
        val context = requireContext()
        full_screen_calls.isChecked = BlurPreferences.isFullScreenCallsEnabled(context)
        // When auto-redial is on, the formatted redial value is put into the summary string. When
        // it is off, the "never" string is used instead. onResume repeats this.
        val summary: String =
            if (BlurPreferences.isAutoRedialEnabled(context)) {
                getString(
                    R.string.after_seconds_blur_wallpaper,
                    BlurPreferences.formatAutoRedialValue(context, BlurPreferences.getAutoRedialValue(context))
                )
            } else {
                getString(R.string.never_registered_calls)
            }
        prefAutoRedial.summary = summary
        prefNameFormat.onPreferenceClickListener =
            Preference.OnPreferenceClickListener {
                nameFormatPicker()
                return@OnPreferenceClickListener true
            }
        // Sets the first summary; after that, each pick in nameFormatPicker refreshes it.
        refreshNameFormat()
    }

    /**
     * Rebuilds both summaries that other screens can change, such as
     * DisplayIncomingCallAsActivity, because onCreatePreferences does not run again on return.
     */
    override fun onResume() {
        super.onResume()
        val summary: String =
            if (BlurPreferences.isAutoRedialEnabled(requireContext())) {
                val context = requireContext()
                getString(
                    R.string.after_seconds_blur_wallpaper,
                    BlurPreferences.formatAutoRedialValue(
                        context,
                        BlurPreferences.getAutoRedialValue(context),
                    ),
                )
            } else {
                getString(R.string.never_registered_calls)
            }
        prefAutoRedial.summary = summary
        displayCallAs.summary = settings.getDisplayCallAsSummary()
    }

    companion object {
        /** Fills the restart prompt: restart now, or dismiss. */
        @JvmStatic
        fun configureRestartDialog(target: ConfigurationFragment, builder: MaterialAlertDialogBuilder) {
            // with(target) makes getString resolve against the fragment, so the strings match
            // those of the fragment's own restart prompt.
            with(target) {
                builder.setTitle(getString(R.string.restart_button))
                builder.setMessage(getString(R.string.pref_restart_the_app))
                // The restart button delegates to the method below, which has the same
                // null-activity behaviour.
                builder.setPositiveButton(getString(R.string.pref_restart), DialogButtonListener { restartAppOnRestartDialogDismiss(this, it) })
                val dismissText = getString(2132083897)
                DialogMessageHelper.setNegativeButton(StringResolver.resolve(dismissText, "getString(...)", 0), builder, dismissText)
            }
        }

        /** The prompt's restart button: restarts the app unless the fragment has lost its activity. */
        @JvmStatic
        fun restartAppOnRestartDialogDismiss(target: ConfigurationFragment, dialog: DialogInterface) {
            target.activity?.restartWithAction()
        }
    }
}
