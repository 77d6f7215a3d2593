package media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import java.util.Locale

/** Embedded cover art of a media file, and the time labels of the trimmers. */
object AlbumArtLoader {
    /** The embedded picture of the media at [uri], or null when it has none or cannot be read. */
    @JvmStatic
    fun load(context: Context, uri: Uri?): Bitmap? {
        if (uri == null) return null
        val retriever = MediaMetadataRetriever()
        return try {
            if (uri.scheme == null || uri.scheme == "file") retriever.setDataSource(uri.path)
            else retriever.setDataSource(context, uri)
            retriever.embeddedPicture?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        } catch (e: RuntimeException) {
            null
        } finally {
            retriever.release()
        }
    }

    /** Seconds as "HH:MM:SS". */
    @JvmStatic
    fun formatTime(seconds: Long): String =
        String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)

    /** Milliseconds as "MM:SS", or "H:MM:SS" from one hour. */
    @JvmStatic
    fun formatDuration(ms: Long): String {
        val s = ms / 1000
        return if (s >= 3600) String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
        else String.format(Locale.US, "%02d:%02d", s / 60, s % 60)
    }
}
