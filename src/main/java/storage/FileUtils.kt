package storage

import com.zenvovo.phoneapp.AppClass
import java.io.File

/** The app's working folders, under its private storage. */
object FileUtils {
    private fun appDir(): String = AppClass.instance?.filesDir?.absolutePath ?: ""

    @JvmStatic
    fun cacheDirPath(): String = AppClass.instance?.cacheDir?.absolutePath ?: ""

    /** Where a backup is assembled and a restore unzipped; ends with a separator. */
    @JvmStatic
    fun backupDirPath(): String = appDir() + "/backup/"

    @JvmStatic
    fun tempPath(): String = cacheDirPath() + "/temp"

    /** Deletes a file or a whole folder. */
    @JvmStatic
    fun deleteFile(file: File): Boolean = file.deleteRecursively()

    /** Makes sure the working folders exist. */
    @JvmStatic
    fun init() {
        File(getStoragePath()).mkdirs()
        File(tempPath()).mkdirs()
    }

    /** Where trimmed and recorded media are written. */
    @JvmStatic
    fun getStoragePath(): String = appDir() + "/media"

    /** Creates [dir] (and its parents) when missing. */
    @JvmStatic
    fun ensureDir(dir: File): Boolean = dir.isDirectory || dir.mkdirs()

    /** Folder of the custom category [name]'s media (same as [getCategoryFolderPath]). */
    @JvmStatic
    fun getDirectory(name: String): String = getCategoryFolderPath(name)

    /** Copies [fileName] from folder [fromDir] into folder [toDir], replacing a file of that name. */
    @JvmStatic
    fun copyFile(fromDir: String?, fileName: String, toDir: String) {
        File(fromDir, fileName).copyTo(File(toDir, fileName), overwrite = true)
    }

    /** Folder of a custom background category's images and videos. */
    @JvmStatic
    fun getCategoryFolderPath(categoryName: String): String = appDir() + "/categories/" + categoryName
}
