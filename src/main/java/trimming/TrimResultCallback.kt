/*
 * Takes the trimmer's result for the ringtone screen: the trimmed file's path becomes its ringtone
 * and the ringing type switches to audio.
 */
package trimming

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.zenvovo.phoneapp.ui.activities.sounds.RingtoneSettingActivity

/** The trimmed audio (returned under "trimmed_video_path") becomes the ringtone screen's custom audio. */
class TrimResultCallback(val activity: RingtoneSettingActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // A cancelled trim, or one returning no path, keeps the current ringtone and type.
        if (result.resultCode != Activity.RESULT_OK) return
        val path = result.data?.getStringExtra("trimmed_video_path") ?: return
        activity.ringtonePath = path
        activity.ringingType = "RINGING_TYPE_AUDIO"
        activity.updateRingingTypeRadios()
        activity.updateSelectionViews()
    }
}
