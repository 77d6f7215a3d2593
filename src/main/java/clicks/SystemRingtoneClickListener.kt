/*
 * Opens the system ringtone picker for ringtone sounds without a silent entry. It launches through
 * the activity's issuePickerResult launcher, which receives the tone the user picks.
 */
package clicks

import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.view.View
import com.zenvovo.phoneapp.ui.activities.sounds.RingtoneSettingActivity

/** [kind] 3: the ringtone screen's system-ringtone row opens the system picker on the current tone. */
class SystemRingtoneClickListener(val activity: RingtoneSettingActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
            .putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE)
            .putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false)
        // The current tone is preselected in the picker. With an empty path, the picker gets no
        // existing tone.
        if (activity.ringtonePath.isNotEmpty())
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(activity.ringtonePath))
        activity.issuePickerResult.launch(intent)
    }
}
