// Stand-in for a library's deferred-work host merged into tasks/DelayedRunnable and PostRunnable
// (mode 0): a host that runs its deferred work, and a callback that invalidates.
package tasks

class DeferredHost(private val work: Runnable) {
    fun interface Callback {
        fun invalidate()
    }

    var runs = 0

    fun runDeferred() {
        runs++
        work.run()
    }
}
