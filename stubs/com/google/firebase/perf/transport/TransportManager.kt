// Stand-in for Firebase Performance's TransportManager (Performance is not served here): with no
// backend, logged metrics are kept in memory.
package com.google.firebase.perf.transport

import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.perf.v1.TraceMetric

class TransportManager {
    val logged: MutableList<Pair<TraceMetric, ApplicationProcessState>> = ArrayList()

    fun log(metric: TraceMetric, state: ApplicationProcessState) {
        logged.add(metric to state)
    }
}
