/*
 * Handles the system ringtone picker's result for the ringtone screen, storing the picked sound's
 * URI as its ringtone path and redrawing its selection.
 */
package results

import android.app.Activity
import android.media.RingtoneManager
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.IntentCompat
import com.zenvovo.phoneapp.ui.activities.sounds.RingtoneSettingActivity

/** [kind] 4: the system ringtone picked on the ringtone screen becomes its ringtone. */
class IssueResultCallback(val activity: RingtoneSettingActivity, val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        // A result with no picked URI leaves the ringtone unchanged, like a cancelled one.
        val uri = result.data?.let { IntentCompat.getParcelableExtra(it, RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri::class.java) }
            ?: return
        activity.ringtonePath = uri.toString()
        activity.updateSelectionViews()
    }
}
