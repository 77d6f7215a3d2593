/*
 * Reacts to the voicemail switch by comparing its new state with the flag in CallScreenPrefs.
 * Turning it on writes the flag and logs an analytics event. Turning it off opens a confirmation:
 * its positive button runs MultiActionLambda kind 2, and the negative button or a cancel calls
 * syncSwitchState.
 */
package activity

import android.widget.CompoundButton
import app.contacts.MultiActionLambda
import unnamed.DialogButtonListener
import app.dialer.listeners.AnalyticsEvent
import app.util.AppUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.VoicemailSetting
import prefs.CallScreenPrefs

/** The voicemail switch: on is stored at once; turning it off asks first. */
class VoicemailCheckedListener(val activity: VoicemailSetting) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        val enabled = CallScreenPrefs.Voicemail.isEnabled()
        // Setting the switch to the state already stored neither writes, logs nor asks again.
        if (isChecked == enabled) return
        if (isChecked) {
            // The preference key is the voicemail_enabled string resource, not a fixed literal.
            AppUtils.getPreferences(activity).edit().putBoolean(activity.getString(R.string.voicemail_enabled), true).apply()
            AppUtils.logEvent(AnalyticsEvent("VOICEMAIL_ENABLED", 2))
        } else {
            // Nothing is written here; only the positive button acts, and the other exits resync
            // the switch.
            MaterialAlertDialogBuilder(activity, R.style.AlertDialogTheme)
                .setTitle(R.string.voicemail_turn_off_title)
                .setMessage(R.string.voicemail_turn_off_message)
                .setPositiveButton(R.string.voicemail_turn_off, DialogButtonListener(MultiActionLambda(activity, 2)))
                .setNegativeButton(R.string.settings_dismiss) { _, _ -> activity.syncSwitchState() }
                .setOnCancelListener { activity.syncSwitchState() }
                .show()
        }
    }
}
