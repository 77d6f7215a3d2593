// Stand-in for a library loader that runs its deferred load once (merged into
// app/tasks/TaskRunnable.kt kind 1): shape only.
package ui

class DeferredLoader(private val loader: Runnable) {
    @JvmField var isLoaded = false

    fun load() = loader.run()
}
