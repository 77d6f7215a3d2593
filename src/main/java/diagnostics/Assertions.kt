package diagnostics

import android.os.Looper

/**
 * Thread assertions for code that must run on the app's main thread. install() records that
 * thread at start-up; verify() throws when it is called on any other thread.
 */
object Assertions {
    @Volatile
    private var mainThread: Thread? = null

    @JvmStatic
    fun install() {
        mainThread = Looper.getMainLooper().thread
    }

    @JvmStatic
    fun verify() {
        val expected = mainThread ?: Looper.getMainLooper().thread
        check(Thread.currentThread() === expected) {
            "Must be called on ${expected.name}, not ${Thread.currentThread().name}"
        }
    }
}
