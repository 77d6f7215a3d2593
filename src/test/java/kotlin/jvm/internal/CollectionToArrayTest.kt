package kotlin.jvm.internal

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class CollectionToArrayTest {

    /** F11.3: a() copies into a new array, the shared empty one when there is nothing to copy. */
    @Test
    fun copiesIntoNewArray() {
        assertSame(e_2.a, e_2.a(emptyList<Any>()))
        assertArrayEquals(arrayOf<Any?>(1, 2, 3), e_2.a(listOf(1, 2, 3)))
        // A collection that reports fewer elements than it yields makes the array grow.
        val growing = object : AbstractCollection<Int>() {
            override val size = 1
            override fun iterator() = listOf(1, 2, 3, 4).iterator()
        }
        assertArrayEquals(arrayOf<Any?>(1, 2, 3, 4), e_2.a(growing))
    }

    /** F11.3: b() fills the given array, ending with null, or makes a larger one of its type. */
    @Test
    fun fillsGivenArrayOrGrows() {
        val given = arrayOfNulls<Any?>(4)
        given[2] = "old"
        val filled = e_2.b(listOf("a", "b"), given)
        assertSame(given, filled)
        assertEquals("b", filled[1])
        assertNull(filled[2])
        @Suppress("UNCHECKED_CAST")
        val grown = e_2.b(listOf("a", "b", "c"), arrayOfNulls<String>(1) as Array<Any?>)
        assertEquals(String::class.java, grown.javaClass.componentType)
        assertArrayEquals(arrayOf<Any?>("a", "b", "c"), grown)
    }
}
