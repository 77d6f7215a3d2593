// Stand-in for Firebase Remote Config's settings (Remote Config is not served here).
package com.google.firebase.remoteconfig

/**
 * This builder accepts negative seconds, unlike Firebase's, which throws IllegalArgumentException
 * for them.
 */
class FirebaseRemoteConfigSettings private constructor(
    val minimumFetchIntervalInSeconds: Long,
    val fetchTimeoutInSeconds: Long,
) {
    class Builder {
        private var minimumFetchInterval = 43200L
        private var fetchTimeout = 60L

        fun setMinimumFetchIntervalInSeconds(seconds: Long) = apply { minimumFetchInterval = seconds }

        fun setFetchTimeoutInSeconds(seconds: Long) = apply { fetchTimeout = seconds }

        fun build() = FirebaseRemoteConfigSettings(minimumFetchInterval, fetchTimeout)
    }
}
