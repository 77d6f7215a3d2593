// Stand-in for the data-transport event store of Firebase's SDKs (not served here).
package eventstore

import java.time.Clock
import metrics.DroppedEvent

class EventStore(@JvmField val clock: Clock = Clock.systemUTC()) {
    fun interface Operation {
        fun apply(p1: Any?): Any?
    }

    fun logDropped(id: Int, reason: DroppedEvent.Reason, value: String?) {}
}
