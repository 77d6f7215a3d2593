// Stand-in for Cloud Firestore's stream internals (Firestore is not served here): a stream and
// the observer that belongs to it.
package com.google.firebase.firestore.remote

abstract class AbstractStream<ReqT, RespT, CallbackT> {
    inner class StreamObserver {
        val outer: AbstractStream<ReqT, RespT, CallbackT> get() = this@AbstractStream
    }
}
