// Stand-in for Cloud Firestore's stream State (Firestore is not served here).
package streams

enum class StreamState { Initial, Starting, Open, Healthy, Error, Backoff }
