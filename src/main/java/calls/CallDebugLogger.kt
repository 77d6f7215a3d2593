package calls

import android.util.Log

/** Call-handling log lines, tagged with the class of the object that logs. */
object CallDebugLogger {
    @JvmStatic
    fun d(owner: Any, message: String) {
        Log.d(owner.javaClass.simpleName, message)
    }

    @JvmStatic
    fun i(owner: Any, message: String) {
        Log.i(owner.javaClass.simpleName, message)
    }

    @JvmStatic
    fun v(owner: Any, message: String) {
        Log.v(owner.javaClass.simpleName, message)
    }
}
