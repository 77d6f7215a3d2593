/*
 * Prepares the audio trimmer screen from the URI passed in the activity extras. It resolves that
 * URI to a file path, gives the path to the activity as its source, loads album art, wires the
 * play and album-art click handlers, and then shows the controls. Any exception along the way
 * shows a toast and finishes the activity.
 */
package app.trimmer.callbacks

import android.net.Uri
import android.view.View
import media.AlbumArtLoader
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.trimmer.ActAudioTrimmer
import app.ui.handlers.AlbumArtClickListener
import app.ui.handlers.AudioTrimmerClickListener
import media.MediaUriResolver
import app.util.AppUtils

internal class AudioTrimmerSetupTask(private val trimmer: ActAudioTrimmer) {

    suspend fun run() {
        try {
            // sourceUri keeps the URI exactly as passed, while videoUri is replaced below by the
            // resolved path.
            trimmer.sourceUri = Uri.parse(trimmer.extras?.getString("trim_video_uri"))
            trimmer.videoUri = Uri.parse(trimmer.extras?.getString("trim_video_uri"))

            AppUtils.log("${trimmer.tag} Original Path : ${trimmer.videoUri}")
            // Resolve the passed URI to a file path
            val srcPath = MediaUriResolver.resolvePath(trimmer.videoUri)
            AppUtils.log("${trimmer.tag} URI : ${trimmer.videoUri}")
            AppUtils.log("${trimmer.tag} Path : $srcPath")
            trimmer.videoUri = Uri.parse(srcPath)

            trimmer.setVideoSource(srcPath)

            AppUtils.log("${trimmer.tag} VideoUri:: ${trimmer.videoUri}")
            trimmer.binding.progressCircularAudio.visibility = View.GONE

            trimmer.albumArt = AlbumArtLoader.load(trimmer, trimmer.videoUri)
            trimmer.playButton().setOnClickListener(AudioTrimmerClickListener(trimmer, 5))
            trimmer.binding.albumArt.setOnClickListener(AlbumArtClickListener(trimmer, 2))

            trimmer.setupControls()

            val uri = trimmer.videoUri
            // The mutable property is copied to a local so that the null check can smart-cast it.
            if (uri != null) {
                trimmer.loadAlbumArt(uri)
                trimmer.resetUi()

                AppUtils.show(trimmer.binding.bottomControls)
                AppUtils.show(trimmer.binding.albumArt)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtils.showToast(trimmer, trimmer.getString(R.string.something_went_wrong))
            trimmer.finish()
        }
    }
}
