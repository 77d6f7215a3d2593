package androidx.room

import java.lang.ref.WeakReference

// Forwards to the weakly held delegate; once it is collected, passes itself to b.c.
class h0_2(
	@JvmField val b: InvalidationTracker,
	delegate: O_2.a,
) : InvalidationTracker.Observer(delegate.a) {
	/**
	 * Held weakly, so this wrapper does not keep the delegate from being collected.
	 */
	@JvmField
	val c: WeakReference<InvalidationTracker.Observer> = WeakReference(delegate)

	override fun onInvalidated(tables: Set<String>) {
		val observer = c.get()
		// After collection the tables are dropped and not delivered to anyone.
		if (observer == null) {
			b.removeObserver(this)
		} else {
			observer.onInvalidated(tables)
		}
	}
}
