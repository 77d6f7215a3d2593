// Stand-in for Firebase Analytics (not served here). There is no analytics backend: events are
// kept in memory, in order, while collection is enabled.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {
    @Volatile
    var collectionEnabled = true
        private set
    val events = java.util.Collections.synchronizedList(ArrayList<Pair<String, Bundle?>>())

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
    }

    fun logEvent(name: String, params: Bundle?) {
        if (collectionEnabled) events.add(name to params)
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
