// Stand-in for Firebase Crashlytics' UserMetadata and its pending custom-keys write (not served
// here), as jobs/RetryRunnable mode 1 reads them.
package metadata

import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

class SessionMetadata(@JvmField val sessionId: String, @JvmField val store: Store) {
    fun interface Store {
        fun writeKeyValues(sessionId: String, keyValues: Map<String, String>, isInternal: Boolean)
    }

    class Keys {
        @JvmField val keyValues = HashMap<String, String>()
    }

    inner class PendingKeys(@JvmField val isInternal: Boolean) {
        @JvmField val pendingWrite = AtomicReference<Runnable?>()
        @JvmField val keysReference = AtomicMarkableReference(Keys(), false)
        val `this$0`: SessionMetadata get() = this@SessionMetadata
    }
}
