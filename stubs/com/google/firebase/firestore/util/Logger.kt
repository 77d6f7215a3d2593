// Stand-in for Cloud Firestore's Logger (Firestore is not served here): debug lines go to
// android.util.Log while debug logging is on.
package com.google.firebase.firestore.util

import android.util.Log

object Logger {
    @Volatile
    @JvmStatic
    var debugEnabled = false

    @JvmStatic
    fun isDebugEnabled(): Boolean = debugEnabled

    @JvmStatic
    fun debug(tag: String, format: String, vararg args: Any?) {
        if (debugEnabled) Log.d("Firestore", "$tag: " + String.format(format, *args))
    }
}
