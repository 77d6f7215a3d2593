package startup

import android.os.SystemClock
import app.util.AppUtils

/** Logs the time between consecutive start-up steps. */
object StartupTracer {
    private var last = 0L

    @JvmStatic
    fun markStep() {
        val now = SystemClock.elapsedRealtime()
        if (last > 0) AppUtils.log("WARM_START step after ${now - last}ms")
        last = now
    }
}
