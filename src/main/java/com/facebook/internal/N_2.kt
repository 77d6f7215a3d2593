package com.facebook.internal

import android.media.RingtoneManager
import android.net.Uri
import android.view.View
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.sounds.RingtoneSettingActivity

/** The app's click handler filed in this package; [kind] 4: the ringtone screen's preview button. */
class N_2(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = with(target as RingtoneSettingActivity) {
        val playing = ringtone
        if (playing != null) {
            // A second tap stops the preview.
            playing.stop()
            ringtone = null
            binding.previewButton.text = getString(R.string.ringtone_preview)
            return
        }
        val uri = if (ringtonePath.isEmpty()) joltRingtoneHelper.defaultRingtoneUri() else Uri.parse(ringtonePath)
        ringtone = RingtoneManager.getRingtone(this, uri)?.also { it.play() }
        binding.previewButton.text = getString(R.string.ringtone_stop)
    }
}
