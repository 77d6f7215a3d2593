// Stand-in for Firebase Performance's trace proto and process states (Performance is not
// served here).
package com.google.firebase.perf.v1

class TraceMetric private constructor(val name: String) {
    class Builder {
        private var name = ""
        fun setName(value: String): Builder = apply { name = value }
        fun build(): TraceMetric = TraceMetric(name)
    }
}

enum class ApplicationProcessState { APPLICATION_PROCESS_STATE_UNKNOWN, FOREGROUND, BACKGROUND, FOREGROUND_BACKGROUND }
