// Stand-in for Firebase Remote Config's activation step (not served here): once both caches are
// loaded, the fetched values become the active ones when they differ.
package continuations

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import config.RemoteSettings

class ActivationContinuation(
    private val settings: RemoteSettings,
    private val fetched: Task<Map<String, String>?>,
    private val active: Task<Map<String, String>?>,
) : Continuation<List<Task<*>>, Task<Any?>> {
    override fun then(task: Task<List<Task<*>>>): Task<Any?> {
        val values = fetched.result ?: return Tasks.forResult(false)
        if (values == active.result) return Tasks.forResult(false)
        settings.activeCache.container = values
        return Tasks.forResult(true)
    }
}
