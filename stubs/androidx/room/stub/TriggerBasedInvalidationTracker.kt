// Stand-in for Room's TriggerBasedInvalidationTracker, which room-runtime keeps internal: the two
// static steps that the merged lambdas androidx.room.d0_2 and e0_2 call (read the invalidated
// table ids inside a transaction; sync the triggers). Nothing in the app starts them.
package androidx.room.stub

import androidx.room.TransactionScope

class TriggerBasedInvalidationTracker {
    /** Ids of the tables marked invalidated since the last check. */
    val invalidated = mutableSetOf<Int>()
    var syncs = 0

    companion object {
        @JvmStatic
        fun a(tracker: TriggerBasedInvalidationTracker, scope: TransactionScope<*>): Set<Int> =
            synchronized(tracker.invalidated) { tracker.invalidated.toSet().also { tracker.invalidated.clear() } }

        @JvmStatic
        fun b(tracker: TriggerBasedInvalidationTracker) {
            tracker.syncs++
        }
    }
}
