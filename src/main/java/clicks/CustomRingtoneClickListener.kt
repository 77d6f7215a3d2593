package clicks

import android.content.Intent
import android.view.View
import com.zenvovo.phoneapp.ui.activities.sounds.RingtoneSettingActivity

/** [kind] 3: the ringtone screen's custom-audio row lets the user pick an audio file (request 2, then trimmed). */
class CustomRingtoneClickListener(val activity: RingtoneSettingActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.showProgressBar()
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("audio/*").addCategory(Intent.CATEGORY_OPENABLE)
        @Suppress("DEPRECATION")
        activity.startActivityForResult(intent, 2)
    }
}
