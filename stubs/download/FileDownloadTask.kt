// Stand-in for the Facebook SDK's model file download (not served here): there is no model
// server, so nothing is downloaded.
package download

import java.io.File

class FileDownloadTask(@JvmField val url: String, @JvmField val file: File, @JvmField val callback: Callback) {
    fun interface Callback {
        fun onModelFileRead(file: File)
    }

    fun execute() {}
}
