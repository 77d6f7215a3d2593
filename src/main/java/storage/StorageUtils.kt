package storage

import android.content.Context
import java.io.File

/** Files a backup carries besides its jolt.config. */
object StorageUtils {
    /** The settings files that are backed up and restored: the app's default preferences. */
    @JvmStatic
    fun sharedPrefsFileNames(context: Context): List<String> = listOf(context.packageName + "_preferences.xml")

    /** Copies each existing file of [paths] into [targetDir], replacing files of the same name. */
    @JvmStatic
    fun copyFiles(paths: List<String>, targetDir: String) {
        File(targetDir).mkdirs()
        for (path in paths) {
            val file = File(path)
            if (file.exists()) file.copyTo(File(targetDir, file.name), overwrite = true)
        }
    }
}
