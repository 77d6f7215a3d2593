package components

/** An Android object that owns a dependency component (Hilt's GeneratedComponentManager shape). */
interface ComponentOwner {
    fun generatedComponent(): Any
}
