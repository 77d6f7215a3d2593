// Stand-ins for Firebase's Deferred and Provider (component runtime internals not served here).
package deferred

fun interface ValueProvider {
    fun get(): Any
}

class DeferredValue {
    fun interface Callback {
        fun onAvailable(provider: ValueProvider)
    }
}
