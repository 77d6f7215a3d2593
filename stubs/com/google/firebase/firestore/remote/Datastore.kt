// Stand-in for Cloud Firestore's Datastore (Firestore is not served here): the response headers
// that its stream logging keeps.
package com.google.firebase.firestore.remote

object Datastore {
    @JvmField
    val WHITE_LISTED_HEADERS: Set<String> =
        setOf("date", "x-google-backends", "x-google-netmon-label", "x-google-service", "x-google-gfe-request-trace")
}
