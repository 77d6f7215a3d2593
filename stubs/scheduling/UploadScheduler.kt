// Stand-in for Google datatransport's upload scheduler (Firebase transport runtime is not served
// here): its event store drops expired events in cleanUp().
package scheduling

class UploadScheduler(@JvmField val eventStore: EventStore) {
    interface EventStore {
        /** Removes expired events; returns how many were removed. */
        fun cleanUp(): Int
    }
}
