// Stand-in for the minified Room observer holder that androidx.room.h0_2 wraps: an
// InvalidationTracker.Observer that keeps its table names readable (Room keeps them internal).
package androidx.room

class O_2 {
    abstract class a(@JvmField val a: Array<out String>) : InvalidationTracker.Observer(a)
}
