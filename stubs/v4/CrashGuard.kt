// Stand-in for the Facebook SDK's crash-shield bookkeeping (not served here).
package v4

object CrashGuard {
    private val crashing = HashSet<Class<*>>()

    @JvmStatic
    fun isCrashing(type: Class<*>): Boolean = type in crashing

    @JvmStatic
    fun handleThrowable(type: Class<*>, e: Throwable) {
        crashing.add(type)
    }
}
