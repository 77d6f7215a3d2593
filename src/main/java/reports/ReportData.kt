/*
 * Builds crash reports from a throwable or reloads them from their saved JSON, and writes them
 * through ReportFiles. build stamps the current time in seconds and the app version; load rebuilds
 * a report with absent fields left null, and save writes only reports that isValid accepts.
 */
package reports

import com.zenvovo.phoneapp.AppClass
import org.json.JSONObject
import java.io.File

/** One crash report: app version, time (seconds), reason and call stack, kept as a JSON file. */
class ReportData private constructor(
    val fileName: String,
    val type: Type?,
    val appVersion: String?,
    val reason: String?,
    val callstack: String?,
    val timestamp: Long?,
) {
    enum class Type { CrashReport }

    fun isValid(): Boolean = type != null && callstack != null && timestamp != null

    fun save() {
        if (isValid()) ReportFiles.write(fileName, toString())
    }

    override fun toString(): String = JSONObject()
        .put("app_version", appVersion)
        .put("timestamp", timestamp)
        .put("reason", reason)
        .put("callstack", callstack)
        .put("type", type?.name)
        .toString()

    object Builder {
        @JvmStatic
        fun build(e: Throwable, type: Type): ReportData {
            val seconds = System.currentTimeMillis() / 1000
            val app = AppClass.instance
            val version = try {
                app?.packageManager?.getPackageInfo(app.packageName, 0)?.versionName
            } catch (ignore: Exception) {
                null
            }
            // The reason is the cause's text when there is one, else the throwable's own; at 1234
            // seconds the file is named crash_log_1234.json, which ReportFileFilter accepts.
            return ReportData("crash_log_$seconds.json", type, version, (e.cause ?: e).toString(), e.stackTraceToString(), seconds)
        }

        @JvmStatic
        fun load(file: File): ReportData {
            val json = ReportFiles.read(file)
            val type = Type.values().firstOrNull { it.name == json?.optString("type") }
            // The has check is needed because optLong gives 0 for a missing key; a file that does
            // not parse gives a null type, so the report is invalid.
            return ReportData(
                file.name, type, json?.optString("app_version", null), json?.optString("reason", null),
                json?.optString("callstack", null), json?.optLong("timestamp")?.takeIf { json.has("timestamp") }
            )
        }
    }
}
