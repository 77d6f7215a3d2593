// Stand-in for Cloud Firestore's AbstractStream under its minified name (Firestore is not served
// here), as tasks/PostRunnable mode 1 reads it: state, listener, idle timer and async queue.
package com.google.firebase.firestore.remote

import streams.StreamState

class a_2(@JvmField val f: Queue, @JvmField val h: Any, @JvmField val m: Listener) {
    fun interface Listener { fun a() }

    fun interface Queue { fun b(timerId: Any, delayMs: Long, task: Runnable): Any }

    @JvmField var i: StreamState = StreamState.Initial
    @JvmField var a_5: Any? = null

    inner class c_2 {
        val `this$0`: a_2 get() = this@a_2
    }

    companion object {
        /** Idle timeout of an open stream, in milliseconds. */
        @JvmField val q: Long = 60_000L
    }
}
