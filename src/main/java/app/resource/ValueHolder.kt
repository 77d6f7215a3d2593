package app.resource

import kotlin.jvm.internal.Intrinsics

import com.bumptech.glide.load.engine.Resource as LoadedResource

/**
 * Wraps one non-null value as a Glide Resource: get returns the value unchanged, the reported size
 * is always 1, recycle does nothing, and the resource class is the value's runtime class.
 */
open class ValueHolder<T: Any>(val value:T):LoadedResource<T> {
    init {
        // Repeats the non-null rule at runtime for callers, such as Java code, that bypass
        // Kotlin's null checks.
        Intrinsics.checkNotNull(value, "Argument must not be null")
    }

    final override fun get(): T {
        return value
    }

    final override fun getSize(): Int {
        return 1
    }

    final override fun recycle() {
        //no op
    }

    final override fun getResourceClass(): Class<T> {
        // For a subclass instance this reports the subclass, not the bound of T.
        return value.javaClass
    }

}
