package media

import android.net.Uri
import android.provider.MediaStore
import com.zenvovo.phoneapp.AppClass
import java.io.File

/** Turns a picked media URI into a readable file path. */
object MediaUriResolver {
    /**
     * file: and scheme-less URIs give their path; content: URIs give the provider's file path or,
     * when it has none, a copy in the cache. Null when nothing can be read.
     */
    @JvmStatic
    fun resolvePath(uri: Uri?): String? {
        if (uri == null) return null
        if (uri.scheme == null || uri.scheme == "file") return uri.path
        val context = AppClass.instance ?: return null
        if (uri.scheme != "content") return null
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { c ->
            if (c.moveToFirst() && !c.isNull(0)) {
                val path = c.getString(0)
                if (File(path).canRead()) return path
            }
        }
        val copy = File(context.cacheDir, "picked_" + (uri.lastPathSegment ?: "media").substringAfterLast('/'))
        val input = context.contentResolver.openInputStream(uri) ?: return null
        input.use { src -> copy.outputStream().use { src.copyTo(it) } }
        return copy.absolutePath
    }
}
