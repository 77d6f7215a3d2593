/*
 * Copies a collection into an array without trusting its reported size: both functions fill from
 * the iterator, then grow or trim when it yields more or fewer elements than size promised. a
 * returns an Object array and shares the empty array a when nothing is yielded; b fills the
 * caller's typed array when it fits.
 */
package kotlin.jvm.internal

import java.util.Arrays

object e_2 {
    @JvmField
    val a: Array<Any?> = arrayOfNulls<Any?>(0)

    /** Copies the elements of [collection] into a new array. */
    @JvmStatic
    fun a(collection: Collection<*>): Array<Any?> {
        val size = collection.size
        if (size == 0) {
            return a
        }
        val it = collection.iterator()
        if (!it.hasNext()) {
            return a
        }
        var result = arrayOfNulls<Any?>(size)
        var i = 0
        while (true) {
            result[i++] = it.next()
            if (i >= result.size) {
                if (!it.hasNext()) {
                    return result
                }
                // Grows by about half: with i = 10, 31 ushr 1 gives 15. If the product overflows,
                // capacity is clamped to 2147483645, or OutOfMemoryError is thrown when i already
                // reaches that.
                var newCapacity = (i * 3 + 1).ushr(1)
                if (newCapacity <= i) {
                    // overflow-conscious code
                    if (i >= 2147483645)
                        throw OutOfMemoryError()
                    newCapacity = 2147483645
                }
                result = Arrays.copyOf(result, newCapacity)
            } else if (!it.hasNext()) {
                // The iterator ended early, for example after 3 of a reported 10, so the array is
                // trimmed to 3.
                return Arrays.copyOf(result, i)
            }
        }
    }

    /** Copies the elements of [collection] into [typed], or into a new array of its component type when it is too small. */
    @JvmStatic
    fun b(collection: Collection<*>, typed: Array<Any?>): Array<Any?> {
        var result = typed
        val size = collection.size
        if (size == 0) {
            // An empty collection returns typed itself, with null at index 0 marking the end when
            // there is room.
            if (result.isNotEmpty()) {
                result[0] = null
            }
            return result
        }
        val it = collection.iterator()
        if (!it.hasNext()) {
            if (result.isNotEmpty()) {
                result[0] = null
            }
            return result
        }
        @Suppress("UNCHECKED_CAST")
        result = if (size <= result.size) result else java.lang.reflect.Array.newInstance(result.javaClass.componentType, size) as Array<Any?>
        var i = 0
        while (true) {
            result[i++] = it.next()
            if (i >= result.size) {
                if (!it.hasNext()) {
                    return result
                }
                var newCapacity = (i * 3 + 1).ushr(1)
                if (newCapacity <= i) {
                    // overflow-conscious code
                    if (i >= 2147483645) {
                        throw OutOfMemoryError()
                    }
                    newCapacity = 2147483645
                }
                result = Arrays.copyOf(result, newCapacity)
            } else if (!it.hasNext()) {
                // This holds only when no new array was made: typed is returned with null written
                // just after the last element.
                if (result === typed) {
                    typed[i] = null
                    return typed
                }
                return Arrays.copyOf(result, i)
            }
        }
    }
}
