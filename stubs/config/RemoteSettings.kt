// Stand-in for Firebase Remote Config's internal fetch/activate caches (not served here): each cache
// loads its stored container, and continuations run on executor.
package config

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.Executor

class RemoteSettings(@JvmField val executor: Executor) {
    class Cache {
        @Volatile
        var container: Map<String, String>? = null

        fun load(): Task<Map<String, String>?> = Tasks.forResult(container)
    }

    @JvmField
    val fetchedCache = Cache()

    @JvmField
    val activeCache = Cache()
}
