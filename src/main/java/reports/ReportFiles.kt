package reports

import com.facebook.FacebookSdk
import com.facebook.GraphRequest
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

    /** Posts the reports under [key] to the app's Graph API instruments edge; [callback] gets the response. */
    @JvmStatic
    fun send(key: String, reports: JSONArray, callback: GraphRequest.Callback) {
        val path = FacebookSdk.getApplicationId() + "/instruments"
        GraphRequest.newPostRequest(null, path, JSONObject().put(key, reports.toString()), callback).executeAsync()
    }
}
