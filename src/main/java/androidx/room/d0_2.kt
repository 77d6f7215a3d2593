package androidx.room

import android.database.SQLException

class d0_2(
	@JvmField val c: TriggerBasedInvalidationTracker,
) {
	suspend fun invokeSuspend(b: W_2): Set<*> {
		// When b.c() is true, the changes are not read at all and the result is an empty set.
		if (b.c()) {
			return emptySet<Any>()
		}
		// An SQLException while reading the changes yields an empty set.
		return try {
			b.d(W_2.a_2.IMMEDIATE, a(c)::invokeSuspend) as Set<*>
		} catch (ignored: SQLException) {
			emptySet<Any>()
		}
	}

	class a(@JvmField val `val$c`: TriggerBasedInvalidationTracker) {
		suspend fun invokeSuspend(b: V_2): Any? {
			return TriggerBasedInvalidationTracker.a(`val$c`, b)
		}
	}
}
