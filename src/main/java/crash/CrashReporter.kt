package crash

import android.util.Log
import app.crash.CrashReportHandler

/**
 * The app's crash reporting. start() installs CrashReportHandler, which reports and saves a crash
 * in the app's own code and then hands it to the previous handler;
 * report() records a throwable.
 */
class CrashReporter private constructor() {
    @Volatile
    var started = false
        private set
    val reported: MutableList<Throwable> = java.util.Collections.synchronizedList(ArrayList())

    fun start() {
        if (started) return
        started = true
        val handler = CrashReportHandler(Thread.getDefaultUncaughtExceptionHandler())
        CrashReportHandler.instance = handler
        Thread.setDefaultUncaughtExceptionHandler(handler)
    }

    fun report(throwable: Throwable) {
        reported.add(throwable)
        Log.e(TAG, "Reported", throwable)
    }

    /** Records [throwable] under the label of the place it happened. */
    fun report(throwable: Throwable, where: String) {
        reported.add(throwable)
        Log.e(TAG, where, throwable)
    }

    companion object {
        private const val TAG = "CrashReporter"
        private val instance = CrashReporter()

        @JvmStatic
        fun getInstance(): CrashReporter = instance
    }
}
