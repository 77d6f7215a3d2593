package tasks

import com.zenvovo.phoneapp.ui.activities.trimmer.ActVideoTrimmer

/** Posted to the UI thread once the trimmer's source is resolved: builds its player. */
class VideoTrimmerRunnable(private val trimmer: ActVideoTrimmer, private val kind: Int) : Runnable {
    override fun run() {
        trimmer.setUpPlayer()
    }
}
