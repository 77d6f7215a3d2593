/*
 * Shares a file through the system chooser: it is wrapped in a content URI from the app's file
 * provider, typed by its extension, and the chooser starts on the UI thread.
 */
package utils

import android.app.Activity
import android.content.Intent
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.File

/** Offers the file at [path] to other apps (share sheet), through the app's file provider. */
class ShareFileTask(private val activity: Activity, private val path: String) : Runnable {
    override fun run() {
        val file = File(path)
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension) ?: "*/*"
        // The read grant lets the receiving app open the content URI.
        val send = Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.runOnUiThread { activity.startActivity(Intent.createChooser(send, file.name)) }
    }
}
