// Stand-in for Firebase Performance's MemoryGaugeCollector (not served here): collect() reads the
// JVM heap in use at a timestamp; readings keeps what was collected.
package metrics

import java.util.concurrent.ConcurrentLinkedQueue
import timing.Timestamp

class MemoryGaugeCollector {
    @JvmField
    val readings = ConcurrentLinkedQueue<Reading>()

    class Reading(val timestamp: Timestamp, val usedKb: Long)

    fun collect(timestamp: Timestamp): Reading? {
        val rt = Runtime.getRuntime()
        val used = (rt.totalMemory() - rt.freeMemory()) / 1024
        return if (used >= 0) Reading(timestamp, used) else null
    }
}
