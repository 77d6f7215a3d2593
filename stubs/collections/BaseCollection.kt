// Stand-in for the Kotlin stdlib's AbstractCollection as merged into package collections.
package collections

abstract class BaseCollection {
    companion object {
        /** One element of the collection's text form; the collection itself is not expanded. */
        @JvmStatic
        fun describeElement(collection: BaseCollection, element: Any?): String =
            if (element === collection) "(this Collection)" else element.toString()
    }
}
