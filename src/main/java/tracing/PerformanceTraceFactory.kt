/*
 * Creates Firebase Performance traces by name for timing code sections.
 */
package tracing

import com.google.firebase.perf.metrics.Trace

object PerformanceTraceFactory {
    @JvmStatic
    fun create(name: String): Trace = Trace(name)
}
