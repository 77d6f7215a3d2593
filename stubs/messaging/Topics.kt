// Stand-ins for Firebase Messaging's topic queue and message analytics (not served here): with
// no messaging server, an enqueued topic operation completes at once.
package messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class TopicOperation(@JvmField val operation: String, @JvmField val topic: String)

class TopicSubscriber {
    fun enqueue(operation: TopicOperation): Task<Void> = Tasks.forResult(null)

    fun process() {}
}

object MessageAnalytics {
    @JvmStatic
    fun logMessage(payload: Any?) {}
}
