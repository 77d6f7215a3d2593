// Stand-in for Firebase Auth's internal token provider interop (not served here): listeners hear
// about token changes.
package interop

interface TokenSource {
    fun interface Listener {
        fun onTokenChanged()
    }

    fun addListener(listener: Listener)
}
