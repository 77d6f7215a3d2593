/*
 * Dispatches a view click by kind, casting target to the screen that kind expects, so a mismatched
 * pair throws ClassCastException. Kind 0 opens the start-time picker, 1 prepares voicemail and
 * opens its settings, 2 forwards to the reminder callback, 3 clears the group search field, and
 * every other kind toggles the call-waiting sound preview.
 */
package app.ui.handlers

import android.app.TimePickerDialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.callmanagement.activities.AddProfileActivity
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupsFragment
import com.zenvovo.phoneapp.ui.activities.VoicemailSetting
import com.zenvovo.phoneapp.ui.activities.sounds.CallWaitingSoundActivity
import reminders.ReminderFragment
import sound.createPlayer
import app.util.AppUtils.showToast
import java.util.Calendar

class ViewClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when(kind) {
            0 -> with(target as AddProfileActivity) {
                // Seeding repeatStart with the current time makes the picker open at now and gives
                // ProfileTimeSetListener a calendar to write into.
                if (repeatStart == null)
                    repeatStart = Calendar.getInstance()
                // The final false puts the picker in 12-hour mode.
                TimePickerDialog(
                    this,
                    ProfileTimeSetListener(this),
                    repeatStart?.get(Calendar.HOUR_OF_DAY)!!, repeatStart?.get(Calendar.MINUTE)!!,
                    false
                ).show()
            }
            1 -> with(target as DialerActivityv2) {
                prepareVoicemail()
                startActivity(Intent(this, VoicemailSetting::class.java))
            }
            2 -> with(target as ReminderFragment) {
                callback?.onAction()
            }
            3 -> with(target as GroupsFragment) {
                (binding.searchBar.searchField as EditText).setText(null)
            }
            else -> with(target as CallWaitingSoundActivity) {
                // Toggles the preview: a running player is stopped, otherwise the selected sound starts
                if (mediaPlayer != null) stopPlayer()
                else {
                    stopPlayer()
                    // The no-sound key only shows a toast and leaves mediaPlayer null, so the next
                    // click takes this branch again.
                    if (soundKey == "CALL_WAITING_NO_SOUND") showToast(this, getString(R.string.cw_no_sound))
                    else {
                        mediaPlayer = createPlayer(this, "asset:///" + callWaitingSound.assetPath(soundKey))
                        binding.soundName.text = getString(R.string.label_cw_pause_play)
                    }
                }
            }
        }
    }
}
