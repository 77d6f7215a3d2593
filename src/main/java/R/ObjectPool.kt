/*
 * Keeps up to maxSize released objects in a fixed array used as a stack. release pushes onto the
 * top and acquire pops the most recently released object, or returns null when the pool is empty.
 * size is both the count of held objects and the next free slot.
 */
package R

import androidx.core.util.Pools.Pool

/**
 * A pool of objects which can be reused.
 */
open class ObjectPool<T : Any>(maxSize: Int) : Pool<T> {

    init {
        if (maxSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
    }

    val items: Array<Any?> = arrayOfNulls(maxSize)
    var size = 0

    override fun release(instance: T): Boolean {
        // Compares by identity over the filled slots only. Releasing the same object twice throws
        // IllegalStateException, so the object is never stored twice.
        val alreadyInPool = (0 until size).any { items[it] === instance }
        check(!alreadyInPool) { "Already in the pool!" }

        return if (size < items.size) {
            items[size++] = instance
            true
        } else {
            false
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun acquire(): T? {
        return if (size > 0) {
            size--
            val instance = items[size] as T
            items[size] = null
            instance
        } else {
            null
        }
    }
}
