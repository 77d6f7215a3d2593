package app.crash

import com.facebook.GraphRequest
import com.facebook.GraphResponse
import crash.CrashReporter
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import reports.ReportData
import reports.ReportFiles

@RunWith(RobolectricTestRunner::class)
class CrashReportHandlerTest {
    private fun thrown(cls: String, cause: Throwable? = null) =
        RuntimeException("in $cls", cause).apply { stackTrace = arrayOf(StackTraceElement(cls, "run", null, 1)) }

    private fun reports() = ReportFiles.getReportsDir()!!.listFiles()!!.toList()

    /** F10.22: the app's handler saves one report for a crash through the app's code (also as a cause), none for a library-only one. */
    @Test
    fun crashSaved() {
        val handler = Thread.getDefaultUncaughtExceptionHandler() as CrashReportHandler
        assertSame(handler, CrashReportHandler.instance)
        handler.uncaughtException(Thread.currentThread(), thrown("android.os.Looper"))
        assertTrue(reports().isEmpty())
        val crash = thrown("androidx.fragment.app.Fragment", thrown("app.ui.sheets.ConfirmDialog"))
        handler.uncaughtException(Thread.currentThread(), crash)
        val saved = JSONObject(reports().single().readText())
        assertEquals("CrashReport", saved.getString("type"))
        assertEquals(crash.cause.toString(), saved.getString("reason"))
        assertTrue(crash in CrashReporter.getInstance().reported)
    }

    /** F10.23 (the Graph API upload itself needs the Facebook SDK and its server): only a successful answer deletes the sent reports. */
    @Test
    fun uploadedReportsDeleted() {
        ReportData.Builder.build(thrown("app.Main"), ReportData.Type.CrashReport).save()
        val sent = reports().map { ReportData.Builder.load(it) }
        val request = GraphRequest(null, "instruments")
        ReportsCallback(sent).onCompleted(GraphResponse(request, null, "", JSONObject("{\"success\":false}")))
        assertEquals(1, reports().size)
        ReportsCallback(sent).onCompleted(GraphResponse(request, null, "", JSONObject("{\"success\":true}")))
        assertTrue(reports().isEmpty())
    }
}
