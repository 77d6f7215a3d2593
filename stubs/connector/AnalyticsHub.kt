// Stand-in for Firebase's AnalyticsConnector (Firebase Analytics internals are not served here),
// as Crashlytics' connector hook in jobs/CallbackAdapter.onAvailable uses it.
package connector

interface AnalyticsHub {
    interface Registration {
        fun unregister()
    }

    fun interface Listener {
        fun onMessageTriggered(id: Int, extras: android.os.Bundle?)
    }

    /** Registers [listener] for events of [origin]; null when that origin already has one. */
    fun registerListener(origin: String, listener: Listener): Registration?

    fun logEvent(origin: String, name: String, params: android.os.Bundle)
}
