/*
 * Receives the outcome of a media3 Transformer export for the audio trimmer activity and hands it
 * back to that activity. On success it dismisses the progress dialog, logs the output size, and
 * returns the trimmed file path to the caller before finishing. On failure it only dismisses the
 * dialog and shows a toast, so the screen stays open.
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
import com.zenvovo.phoneapp.ui.activities.trimmer.ActAudioTrimmer
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util.AppUtils

internal class AudioTrimListener(private val trimmer: ActAudioTrimmer) : Transformer.Listener {

    override fun onCompleted(composition: Composition, exportResult: ExportResult) {
        // The work runs on the main dispatcher because it touches the dialog and the activity.
        // Using lifecycleScope means it is cancelled if the activity is destroyed first.
        trimmer.lifecycleScope.launch(Dispatchers.Main) {
            trimmer.progressDialog?.dismiss()
            AppUtils.log("File size : ${AppUtils.formatFileSize(File(trimmer.trimmedPath).length())}")
            val returnIntent = Intent().apply { putExtra("trimmed_video_path", trimmer.trimmedPath) }
            trimmer.setResult(Activity.RESULT_OK, returnIntent)
            trimmer.finish()
        }
    }

    override fun onError(composition: Composition, exportResult: ExportResult, exportException: ExportException) {
        trimmer.lifecycleScope.launch(Dispatchers.Main) {
            if (trimmer.progressDialog != null && trimmer.progressDialog!!.isShowing)
                trimmer.progressDialog?.dismiss()
            AppUtils.showToast(trimmer, trimmer.getString(R.string.something_went_wrong_bs))
        }
    }
}
