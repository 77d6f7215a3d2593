// Stand-in for Firebase Crashlytics' Logger (not served here): lines go to android.util.Log.
package logs

import android.util.Log

class CrashLog(private val tag: String) {
    fun info(message: String) {
        Log.i(tag, message)
    }

    fun warn(message: String, error: Throwable?) {
        Log.w(tag, message, error)
    }

    companion object {
        @JvmField val DEFAULT = CrashLog("FirebaseCrashlytics")
    }
}
