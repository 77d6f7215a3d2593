// Stand-in for Cloud Firestore's OnlineStateTracker under its minified name (Firestore is not
// served here), as jobs/FlushRunnable mode 3 reads it: state, timer and the two steps it calls.
package com.google.firebase.firestore.remote

import connectivity.ConnectivityState

class e_2 {
    @JvmField var a: ConnectivityState = ConnectivityState.UNKNOWN
    @JvmField var c: Runnable? = null
    val warnings = ArrayList<String>()

    fun a(reason: String) {
        warnings.add(reason)
    }

    fun b(state: ConnectivityState) {
        a = state
    }
}
