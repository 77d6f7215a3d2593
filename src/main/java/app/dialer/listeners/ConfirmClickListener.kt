/*
 * Handles the click on the ringtone screen by acting on the first listed issue only.
 */
package app.dialer.listeners

import android.content.Intent
import android.view.View
import app.dialer.util.requestWriteSettings
import com.zenvovo.phoneapp.ui.activities.sounds.AppRingerActivity
import com.zenvovo.phoneapp.ui.activities.sounds.RingtoneSettingActivity

/** [kind] 4: the ringtone screen's "fix" button fixes the first issue it shows. */
class ConfirmClickListener(val activity: RingtoneSettingActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // An empty issue list, or an id other than these two, leaves the click without effect.
        when (activity.issues.firstOrNull()?.id) {
            "RINGER_SYSTEM" -> activity.startActivity(Intent(activity, AppRingerActivity::class.java))
            "WRITE_SETTINGS" -> activity.requestWriteSettings()
        }
    }
}
