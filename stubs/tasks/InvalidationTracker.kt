// Stand-in for the table-invalidation internals of Room that the app's code merged into package
// tasks (not a served API): an observer belongs to a tracker, which tells its notifier the
// changed URI.
package tasks

import android.net.Uri

class InvalidationTracker(@JvmField val notifier: Notifier) {
    fun interface Notifier {
        fun notifyChange(uri: Uri)
    }

    inner class Observer {
        val outer: InvalidationTracker get() = this@InvalidationTracker
    }
}

class TaskHandler(@JvmField val observer: Any?)

class ContentChange(@JvmField val uri: Uri)
