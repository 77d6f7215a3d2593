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

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
