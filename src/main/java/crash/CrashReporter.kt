package crash

import android.util.Log

/**
 * The app's crash reporting. start() installs an uncaught-exception handler that reports the crash
 * and then hands it to the previous handler; report() records a non-fatal throwable.
 */
class CrashReporter private constructor() {
    @Volatile
    var started = false
        private set
    val reported: MutableList<Throwable> = java.util.Collections.synchronizedList(ArrayList())

    fun start() {
        if (started) return
        started = true
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            report(throwable)
            previous?.uncaughtException(thread, throwable)
        }
    }

    fun report(throwable: Throwable) {
        reported.add(throwable)
        Log.e(TAG, "Reported", throwable)
    }

    companion object {
        private const val TAG = "CrashReporter"
        private val instance = CrashReporter()

        @JvmStatic
        fun getInstance(): CrashReporter = instance
    }
}
