package app.platform

/**
 * Platform-specific exception helpers (Kotlin stdlib's PlatformImplementations). The base form
 * adds a suppressed exception through `Throwable.addSuppressed` found by reflection, doing nothing
 * where the runtime lacks it.
 */
open class ExceptionHandler {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        addSuppressedMethod?.invoke(cause, exception)
    }

    private companion object {
        val addSuppressedMethod = Throwable::class.java.methods.firstOrNull {
            it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
        }
    }
}
