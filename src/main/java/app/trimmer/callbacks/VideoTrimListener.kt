/*
 * Receives the outcome of a media3 Transformer export for the video trimmer activity. On success
 * it dismisses the dialog, logs the sizes of the source and trimmed files, and returns the output
 * path to the caller before finishing. On failure it dismisses a showing dialog and shows a toast,
 * while the activity stays open.
 */
package app.trimmer.callbacks

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import androidx.media3.transformer.Composition
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.trimmer.ActVideoTrimmer
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util.AppUtils

internal class VideoTrimListener(private val trimmer: ActVideoTrimmer) : Transformer.Listener {

    override fun onCompleted(composition: Composition, exportResult: ExportResult) {
        trimmer.lifecycleScope.launch(Dispatchers.Main) {
            trimmer.dialog?.dismiss()
            // At this point videoUri holds a plain file path, which the setup task set from the
            // resolved path, so its string form can be opened as a File.
            AppUtils.log("File size Original : ${AppUtils.formatFileSize(File(trimmer.videoUri.toString()).length())}")
            AppUtils.log("File size Trimmed : ${AppUtils.formatFileSize(File(trimmer.outputPath).length())}")
            val returnIntent = Intent().apply {
                putExtra("trimmed_video_path", trimmer.outputPath)
            }
            trimmer.setResult(Activity.RESULT_OK, returnIntent)
            trimmer.finish()
        }
    }

    override fun onError(composition: Composition, exportResult: ExportResult, exportException: ExportException) {
        trimmer.lifecycleScope.launch(Dispatchers.Main) {
            if (trimmer.dialog != null && trimmer.dialog!!.isShowing)
                trimmer.dialog?.dismiss()
            AppUtils.showToast(trimmer, trimmer.getString(R.string.something_went_wrong_bs))
        }
    }
}
