package app.ui.handlers

import android.view.View
import com.zenvovo.phoneapp.ui.activities.trimmer.ActAudioTrimmer

/** The audio trimmer's play button: plays the chosen range or pauses. */
class AudioTrimmerClickListener(val trimmer: ActAudioTrimmer, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        trimmer.togglePlayback()
    }
}
