package reports

import crash.CrashReporter

/** Hands a crash that went through the app's own code to the app's crash reporter. */
object ExceptionScanner {
    @JvmStatic
    fun scan(e: Throwable) {
        CrashReporter.getInstance().report(e)
    }
}
