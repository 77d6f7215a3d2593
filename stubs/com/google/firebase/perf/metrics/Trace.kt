// Stand-in for Firebase Performance's Trace (Performance is not served here). There is no
// backend: a trace records its own start and stop times.
package com.google.firebase.perf.metrics

import android.os.SystemClock

class Trace(val name: String) {
    var startTimeMs = -1L
        private set
    var stopTimeMs = -1L
        private set

    fun start() {
        if (startTimeMs < 0) startTimeMs = SystemClock.elapsedRealtime()
    }

    fun stop() {
        if (startTimeMs >= 0 && stopTimeMs < 0) stopTimeMs = SystemClock.elapsedRealtime()
    }

}
