package providers

/** Supplies an instance each time it is asked (javax.inject.Provider's shape). */
interface InstanceSource<T> {
    fun get(): T
}

/** A map whose keys are class names ("Nb.b"); a class is looked up by its name. */
class ClassNameKeyMap<V>(private val map: Map<String, V>) : Map<String, V> by map {
    fun get(type: Class<*>): V? = map[type.name]
}
