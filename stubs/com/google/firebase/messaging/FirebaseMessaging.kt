// Stand-in for Firebase Cloud Messaging (not served here): there is no messaging server, so
// auto-init stays off and a token sync does nothing. f and e() are the internals (auto-init
// state, token sync) that the app's merged callbacks call by their minified names.
package com.google.firebase.messaging

class FirebaseMessaging private constructor() {
    @JvmField
    val f = AutoInit()

    class AutoInit {
        fun b(): Boolean = false
    }

    fun e() {}

    /** Topics this install listens to; nothing arrives on them without a server. */
    val topics: MutableSet<String> = java.util.Collections.synchronizedSet(LinkedHashSet())

    fun subscribeToTopic(topic: String): com.google.android.gms.tasks.Task<Void?> {
        topics.add(topic)
        return com.google.android.gms.tasks.Tasks.forResult(null)
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
