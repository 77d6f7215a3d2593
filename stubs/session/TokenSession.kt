// Stand-in for Firestore's Firebase-Auth credentials provider internals (Firestore is not served
// here): the token source in use, its change listener and a refresh step.
package session

import interop.TokenSource

class TokenSession(@JvmField var provider: TokenSource) {
    @JvmField
    var generation = 0

    @JvmField
    val listener = TokenSource.Listener { refresh() }

    @Synchronized
    fun refresh() {
        generation++
    }
}
