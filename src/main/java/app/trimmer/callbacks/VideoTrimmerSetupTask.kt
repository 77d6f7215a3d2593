/*
 * Resolves the URI from the activity extras to a file path and stores it as the activity's
 * videoUri, then hands the rest of the setup to a runnable on the UI thread. A path that cannot be
 * resolved, or any exception, shows a toast and resets the UI without closing the screen.
 */
package app.trimmer.callbacks

import android.net.Uri
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.trimmer.ActVideoTrimmer
import media.MediaUriResolver
import tasks.VideoTrimmerRunnable
import app.util.AppUtils

internal class VideoTrimmerSetupTask(private val trimmer: ActVideoTrimmer) {

    suspend fun run() {
        try {
            trimmer.videoUri = Uri.parse(trimmer.extras?.getString("trim_video_uri"))
            // Resolve the passed URI to a file path
            val originalPath = MediaUriResolver.resolvePath(trimmer.videoUri)
            if (originalPath != null) {
                trimmer.videoUri = Uri.parse(originalPath)

                trimmer.runOnUiThread(VideoTrimmerRunnable(trimmer, 6))
            } else {
                AppUtils.showToast(trimmer, trimmer.getString(R.string.something_went_wrong_dev))
                trimmer.resetUi()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtils.showToast(trimmer, trimmer.getString(R.string.something_went_wrong_msg))
            trimmer.resetUi()
        }
    }
}
