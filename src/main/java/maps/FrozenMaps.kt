package maps

/** An immutable map that keeps its entries in insertion order. */
class ArrayFrozenMap<K, V> internal constructor(private val map: Map<K, V>) : Map<K, V> by map {
    companion object {
        @JvmField
        val EMPTY: ArrayFrozenMap<Any?, Any?> = ArrayFrozenMap(emptyMap())
    }
}

object FrozenMap {
    /** Collects entries for an ArrayFrozenMap of about [expectedSize] entries. */
    class Builder<K, V>(expectedSize: Int) {
        private val entries = LinkedHashMap<K, V>(expectedSize)
        private val duplicates = ArrayList<K>()

        fun put(key: K, value: V): Builder<K, V> {
            if (entries.containsKey(key)) duplicates.add(key) else entries[key] = value
            return this
        }

        /** The map; with [failOnDuplicateKeys] a key put twice is an error, else its first value is kept. */
        fun build(failOnDuplicateKeys: Boolean): ArrayFrozenMap<K, V> {
            require(!failOnDuplicateKeys || duplicates.isEmpty()) { "Multiple entries with same key: $duplicates" }
            return ArrayFrozenMap(LinkedHashMap(entries))
        }
    }
}
