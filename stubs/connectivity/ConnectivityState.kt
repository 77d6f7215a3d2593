// Stand-in for Cloud Firestore's OnlineState (Firestore is not served here).
package connectivity

enum class ConnectivityState { UNKNOWN, ONLINE, OFFLINE }
