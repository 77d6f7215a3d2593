/*
 * Catches uncaught exceptions and writes a crash report to disk when the exception or one of its
 * causes has a reportable stack frame, then passes control to the previously installed handler.
 * The companion's sendCrashReports later loads the saved report files and uploads at most five
 * valid ones. It hands the whole sorted list to ReportsCallback, which deletes the files once the
 * server reports success.
 */
package app.crash

import sorting.VariantComparator

import com.facebook.internal.Utility

import java.io.File

import org.json.JSONArray

import reports.ExceptionScanner
import reports.ReportData
import reports.ReportFileFilter
import reports.ReportFiles

class CrashReportHandler(val defaultHandler: Thread.UncaughtExceptionHandler?): Thread.UncaughtExceptionHandler {

    override fun uncaughtException(t: Thread, e: Throwable) {
        var throwable: Throwable? = e
        var secondary: Throwable? = null
        // Walks e and then each cause in turn, stopping when a cause is the same object as the
        // throwable just checked, so an exception that is its own cause cannot loop forever.
        outer@ while (throwable != null && throwable != secondary){
            val stackTrace = throwable.stackTrace

            for (element in stackTrace){
                if (ReportFiles.isReportable(element)){
                    ExceptionScanner.scan(e)
                    //create crash report on disc
                    ReportData.Builder.build(e, ReportData.Type.CrashReport).save()
                    // Leaving the labeled outer loop ends both the frame scan and the cause walk,
                    // so each crash saves at most one report, always built from the original e.
                    break@outer
                }
            }

            secondary = throwable
            throwable = throwable.cause
        }

        // Runs whether or not a report was saved, so the normal crash handling still happens; with
        // a null defaultHandler nothing further is done.
        defaultHandler?.uncaughtException(t, e)
    }

    companion object {

        var instance: CrashReportHandler? = null

        fun sendCrashReports(){

            // While data processing is restricted nothing is loaded or sent, and the files stay on
            // disk.
            if (Utility.isDataProcessingRestricted) return

            val reportsDir = ReportFiles.getReportsDir()
            val files =
                reportsDir?.listFiles(ReportFileFilter()) ?: arrayOf<File>()

            val reports = ArrayList<ReportData>(files.size)
            val filesLength = files.size

            for (i in 0 until filesLength){
                reports.add(ReportData.Builder.load(files[i]))
            }

            // Invalid reports are left out of the upload, but their files are not deleted here.
            val filteredReports = reports.filter { report -> report.isValid() }


            val sortedReports = filteredReports.sortedWith(VariantComparator(1))


            val toBeSent = JSONArray()
            // Example: with eight valid reports only indices 0 to 4 are put into the payload.
            for (i in 0 until sortedReports.size.coerceAtMost(5)){
                toBeSent.put(sortedReports[i])
            }

            // The callback gets every sorted valid report, not only the five that were sent.
            ReportFiles.send("crash_reports", toBeSent, ReportsCallback(sortedReports))
        }
    }
}
