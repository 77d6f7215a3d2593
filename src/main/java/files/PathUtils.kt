package files

import java.io.File

/** Paths of restored backups. */
object PathUtils {
    /** The file's text, or null when it does not exist. */
    @JvmStatic
    fun readText(file: File): String? = if (file.exists()) file.readText() else null

    /**
     * A path saved on another install, moved under this install's [filesDir]: the part after the
     * saved "files" folder is kept (a relative path is taken as relative to [filesDir]).
     */
    @JvmStatic
    fun resolvePath(path: String, filesDir: String): String {
        val relative = when {
            path.contains("/files/") -> path.substringAfter("/files/")
            path.startsWith("/") -> return path
            else -> path
        }
        return File(filesDir, relative).absolutePath
    }
}
