/*
 * Shows the auto-redial settings: a switch plus two lists for when to redial and when to stop, and
 * each change logs an analytics event. Turning the switch on is accepted only when voicemail is
 * already enabled. Otherwise the change is rejected and a dialog asks the user to enable
 * voicemail; its confirm button writes VOICEMAIL_SETTING and turns the switch on directly. Each
 * list's summary follows its value, first from stored preferences at creation and then from each
 * new value.
 */
package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import android.content.DialogInterface
import android.os.Bundle
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import prefs.CallScreenPrefs
import com.zenvovo.phoneapp.AppClass
import com.zenvovo.phoneapp.R
import db.PreferenceWriter
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.dialer.listeners.AnalyticsEvent
import app.util.BlurPreferences
import app.util.AppUtils
import java.io.Serializable

class AutoRedialSetting : PreferenceFragmentCompat() {

    private lateinit var dialAfter: ListPreference
    private lateinit var stopAfter: ListPreference
    private lateinit var autoRedialSwitch: SwitchPreference

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Load the root preferences from XML
        setPreferencesFromResource(R.xml.prefs_auto_redial, rootKey)

        // If any of the three keys is missing from the XML, setup stops here and no listeners or
        // summaries are set.
        dialAfter = findPreference(getString(R.string.after_key)) ?: return
        stopAfter = findPreference(getString(R.string.stop_key)) ?: return
        autoRedialSwitch = findPreference(getString(R.string.auto_redial_key)) ?: return

        autoRedialSwitch.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                val enabled = newValue as Boolean

                if (enabled) {
                    val voicemailEnabled = CallScreenPrefs.Voicemail.isEnabled()
                    if (voicemailEnabled) {
                        AppUtils.logEvent(AnalyticsEvent("AUTO_REDIAL_$enabled", 2))
                        return@OnPreferenceChangeListener true
                    }
                    // Auto redial needs voicemail, so ask the user to turn it on first
                    turnOnVoiceMailAndRedial()
                    // Returning false rejects the change, so the switch stays off and nothing is
                    // stored until the dialog's confirm button sets it.
                    return@OnPreferenceChangeListener false
                } else {
                    AppUtils.logEvent(AnalyticsEvent("AUTO_REDIAL_$enabled", 2))
                    return@OnPreferenceChangeListener true
                }
            }

        // The new value is passed in because the listener runs before the preference stores it, so
        // reading the stored value here would give the old one.
        dialAfter.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                refreshAfterSummary(newValue as String)
                AppUtils.logEvent(AnalyticsEvent("REDIAL_AFTER_$newValue", 2))
                true
            }

        stopAfter.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                refreshStopSummary(newValue as String)
                AppUtils.logEvent(AnalyticsEvent("STOP_REDIAL_$newValue", 2))
                true
            }

        // The initial summaries come from the default arguments, which means the values stored at
        // this moment.
        refreshSummary()
    }

    private fun refreshSummary() {
        refreshAfterSummary()
        refreshStopSummary()
    }

    /**
     * With no argument, the value comes from BlurPreferences.getAutoRedialValue, read at call time.
     */
    private fun refreshAfterSummary(value: String = BlurPreferences.getAutoRedialValue(requireContext())) {
        val context = requireContext()
        dialAfter.summary = BlurPreferences.afterSummary(context, value)
    }

    private fun refreshStopSummary(value: String = BlurPreferences.defaultStop(requireContext())) {
        val context = requireContext()
        // The value is matched against the localized option strings, and anything else, including
        // an unknown stored value, shows the never summary. For example, a value equal to
        // stop_after_answered shows stop_after_answered_summary.
        stopAfter.summary = when (value) {
            context.getString(R.string.stop_after_answered) ->
                context.getString(R.string.stop_after_answered_summary)
            context.getString(R.string.stop_after_user_hung_up) ->
                context.getString(R.string.stop_after_user_hung_up_summary)
            context.getString(R.string.stop_after_drop_or_unavailable) ->
                context.getString(R.string.stop_after_drop_or_unavailable_summary)
            else -> context.getString(R.string.never_summary)
        }
    }

    private fun turnOnVoiceMailAndRedial() {
        val builder = AlertDialogBuilder(requireContext(), R.style.AlertDialogTheme)
        // The dialog is not cancelable, so the user must choose confirm or not now; pressing back
        // or tapping outside does nothing.
        builder.setCancelable(false)
        configureVoicemailDialog(builder)
        builder.create().show()
    }

    private fun configureVoicemailDialog(builder: AlertDialogBuilder) {
        builder.setTitle(getString(R.string.dialog_title_turn_on_voicemail))
        builder.setMessage(getString(R.string.desc_turn_on_voicemail))

        builder.setPositiveButton(
            getString(R.string.label_confirm),
            DialogInterface.OnClickListener { dialog, _ -> onVoicemailConfirmed(dialog) }
        )
        builder.setNegativeButton(
            getString(R.string.dialog_negative_label_not_now),
            DialogInterface.OnClickListener { dialog, _ -> onVoicemailCancelled(dialog) }
        )
    }

    private fun onVoicemailConfirmed(dialog: DialogInterface) {
        AppUtils.logEvent(AnalyticsEvent("VOICEMAIL_ENABLED_REDIAL", 2))
        AppUtils.logEvent(AnalyticsEvent("VOICEMAIL_ENABLED", 2))

        // The voicemail flag is written through the application instance and skipped if that
        // instance is null, but the switch is turned on in either case.
        val context = AppClass.instance
        context?.let {
            val prefs = AppUtils.getPreferences(it)
            PreferenceWriter.putValue(prefs, "VOICEMAIL_SETTING", true)
        }
        // Setting isChecked directly stores the value without calling the change listener, so the
        // voicemail check is skipped and the AUTO_REDIAL_true event is logged by hand on the next
        // line.
        autoRedialSwitch.isChecked = true
        AppUtils.logEvent(AnalyticsEvent("AUTO_REDIAL_true", 2))
    }

    /**
     * Cancelling only logs the event; the switch change was already rejected, so the switch stays
     * off.
     */
    private fun onVoicemailCancelled(dialog: DialogInterface) {
        AppUtils.logEvent(AnalyticsEvent("AUTO_REDIAL_VOICEMAIL_CANCELLED", 2))
    }

    /**
     * With no change listener set, the helper returns true, so the change counts as accepted.
     */
    companion object {
        /** Runs the change listener that onCreatePreferences gave [pref]. */
        @JvmStatic
        fun handlePreferenceChange(target: AutoRedialSetting, pref: Preference, value: Serializable?): Boolean =
            pref.onPreferenceChangeListener?.onPreferenceChange(pref, value) ?: true
    }
}
