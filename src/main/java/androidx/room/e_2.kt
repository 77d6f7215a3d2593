/*
 * Base for writing entities through a SQLiteConnection. A subclass supplies the SQL from e() and
 * binds one entity in d(). g prepares a fresh statement for a single entity, and i reuses one
 * prepared statement for a whole list. The open hook methods do nothing here, and toString uses
 * f() only when a is 2.
 */
package androidx.room

import events.EventData
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection as DbConnection
import androidx.sqlite.SQLiteStatement as DbStatement

abstract class e_2<T>(@JvmField val a: Int) {
	abstract fun d(statement: DbStatement, entity: T)

	abstract fun e(): String

	open fun f(): Any = e()

	open fun j(param: Int) {
	}

	open fun k(param: Int, param1: Long) {
	}

	open fun m(param: Long) {
	}

	open fun o(param: Long) {
	}

	open fun p(param: Int) {
	}

	open fun q(param: Int, param1: Long, param2: Long) {
	}

	open fun r(param: Long) {
	}

	open fun t(param: Long) {
	}

	open fun u(param: EventData) {
	}

	fun g(connection: DbConnection, parcelable: T?) {
		if (parcelable == null) {
			return
		}
		connection.prepare(e()).use { statement ->
			d(statement, parcelable)
			statement.step()
		}
		// The changed-row count is read but not used.
		getTotalChangedRows(connection)
	}

	fun i(connection: DbConnection, list: List<T?>?) {
		if (list == null) {
			return
		}
		connection.prepare(e()).use { statement ->
			val iterator = list.iterator()
			while (iterator.hasNext()) {
				val entity = iterator.next()
				// Null entries are skipped without touching the statement.
				if (entity != null) {
					d(statement, entity)
					statement.step()
					// Reset lets the same compiled statement be bound and stepped again for the
					// next entity.
					statement.reset()
					getTotalChangedRows(connection)
				}
			}
		}
	}

	override fun toString(): String {
		when (a) {
			2 -> {
				return f().toString()
			}
			else -> {
				return super.toString()
			}
		}
	}
}
