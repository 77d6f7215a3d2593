package app.ui.handlers

import android.view.View
import com.zenvovo.phoneapp.ui.activities.trimmer.ActAudioTrimmer

/** A tap on the audio trimmer's cover art plays or pauses, like the play button. */
class AlbumArtClickListener(val trimmer: ActAudioTrimmer, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        trimmer.togglePlayback()
    }
}
