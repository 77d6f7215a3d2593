package reports

import com.facebook.f_2
import com.zenvovo.phoneapp.AppClass
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/** Where crash reports are kept (the app's cache folder "instrument") and how they are sent. */
object ReportFiles {
    private val libraryPrefixes = listOf(
        "java.", "javax.", "jdk.", "sun.", "dalvik.", "libcore.", "kotlin.", "kotlinx.", "android.", "androidx.",
        "com.android.", "com.google.", "com.facebook.", "com.bumptech.", "com.airbnb.", "com.karumi.", "org.", "io.", "okhttp3.", "okio."
    )

    @JvmStatic
    fun getReportsDir(): File? {
        val dir = File(AppClass.instance?.cacheDir ?: return null, "instrument")
        return if (dir.isDirectory || dir.mkdirs()) dir else null
    }

    /** A frame of the app's own code, not of the platform or a library. */
    @JvmStatic
    fun isReportable(element: StackTraceElement): Boolean = libraryPrefixes.none { element.className.startsWith(it) }

    @JvmStatic
    fun write(fileName: String, content: String) {
        getReportsDir()?.let { File(it, fileName).writeText(content) }
    }

    @JvmStatic
    fun read(file: File): JSONObject? = try {
        JSONObject(file.readText())
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun delete(fileName: String?): Boolean {
        val dir = getReportsDir()
        return fileName != null && dir != null && File(dir, fileName).delete()
    }

    /** Posts the reports under [key]; [callback] gets the server's response. */
    @JvmStatic
    fun send(key: String, reports: JSONArray, callback: f_2.b_2) {
        f_2.newPostRequest("instruments", JSONObject().put(key, reports.toString()), callback).executeAsync()
    }
}
