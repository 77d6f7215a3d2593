/*
 * Tests for the pools: release stores an instance and reports whether it was kept, acquire returns
 * a stored one or null, and the synchronized pool is filled from four threads, then drained.
 */
package R

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ObjectPoolTest {

    /** F11.1: release keeps instances while slots are free; acquire hands back the last one. */
    @Test
    fun releaseAndAcquire() {
        val pool = ObjectPool<Any>(1)
        val first = Any()
        assertNull(pool.acquire())
        assertTrue(pool.release(first))
        // The single slot already holds first, so this release returns false and the instance is
        // dropped.
        assertFalse(pool.release(Any()))
        assertSame(first, pool.acquire())
        assertNull(pool.acquire())
    }

    @Test
    fun rejectsBadSizeAndDoubleRelease() {
        assertThrows(IllegalArgumentException::class.java) { ObjectPool<Any>(0) }
        val pool = ObjectPool<Any>(2)
        val item = Any()
        pool.release(item)
        // Releasing the same instance twice throws, even though the second slot is still free.
        val error = assertThrows(IllegalStateException::class.java) { pool.release(item) }
        assertEquals("Already in the pool!", error.message)
    }

    /** F11.2: concurrent release and acquire never lose or duplicate an instance. */
    @Test
    fun synchronizedPoolUnderThreads() {
        val pool = SynchronizedObjectPool<Any>(1000)
        // 4 threads times 250 releases gives exactly 1000, the capacity, so every release should
        // be kept.
        val threads = (1..4).map {
            Thread { repeat(250) { pool.release(Any()) } }
        }
        threads.forEach(Thread::start)
        threads.forEach(Thread::join)
        val seen = HashSet<Any>()
        while (true) {
            val item = pool.acquire() ?: break
            // HashSet.add returns false on a repeat, so an instance handed out twice fails here.
            assertTrue(seen.add(item))
        }
        assertEquals(1000, seen.size)
    }
}
