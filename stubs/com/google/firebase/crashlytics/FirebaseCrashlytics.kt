// Stand-in for Firebase Crashlytics (not served here). There is no crash backend: recorded
// exceptions are kept in memory, in order.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    val recorded = java.util.Collections.synchronizedList(ArrayList<Throwable>())

    fun recordException(throwable: Throwable) {
        recorded.add(throwable)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
