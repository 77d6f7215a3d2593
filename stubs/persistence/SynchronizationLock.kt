// Stand-in for Google datatransport's SynchronizationGuard (Firebase transport runtime is not
// served here): a section runs under the event store's lock.
package persistence

class SynchronizationLock {
    fun interface Section {
        fun execute(): Any?
    }

    @Synchronized
    fun runCriticalSection(section: Section): Any? = section.execute()
}
