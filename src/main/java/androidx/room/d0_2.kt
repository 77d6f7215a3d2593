package androidx.room

import android.database.SQLException
import androidx.room.stub.TriggerBasedInvalidationTracker

class d0_2(
	@JvmField val c: TriggerBasedInvalidationTracker,
) {
	suspend fun invokeSuspend(b: Transactor): Set<*> {
		// When b is already in a transaction, the changes are not read at all and the result is an empty set.
		if (b.inTransaction()) {
			return emptySet<Any>()
		}
		// An SQLException while reading the changes yields an empty set.
		return try {
			b.withTransaction(Transactor.SQLiteTransactionType.IMMEDIATE, a(c)::invokeSuspend) as Set<*>
		} catch (ignored: SQLException) {
			emptySet<Any>()
		}
	}

	class a(@JvmField val `val$c`: TriggerBasedInvalidationTracker) {
		suspend fun invokeSuspend(b: TransactionScope<Any?>): Any? {
			return TriggerBasedInvalidationTracker.a(`val$c`, b)
		}
	}
}
