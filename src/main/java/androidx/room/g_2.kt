/*
 * Same pattern as e_2, with SQL from b() and binding in a(). e writes one entity, f reuses one
 * statement for a list and skips nulls, and g also returns the new row id.
 */
package androidx.room

import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection as DbConnection
import androidx.sqlite.SQLiteStatement as DbStatement
import types.ClassNames
import types.MimeTypes

abstract class g_2<T>(@JvmField val a: Int) {
	abstract fun a(statement: DbStatement, entity: T)

	abstract fun b(): String

	open fun c(): String = ""

	open fun d(): String = javaClass.simpleName

	fun e(connection: DbConnection, parcelable: T?) {
		if (parcelable == null) {
			return
		}
		connection.prepare(b()).use { statement ->
			a(statement, parcelable)
			statement.step()
		}
	}

	fun f(connection: DbConnection, list: List<T?>?) {
		if (list == null) {
			return
		}
		connection.prepare(b()).use { statement ->
			val iterator = list.iterator()
			while (iterator.hasNext()) {
				val entity = iterator.next()
				if (entity != null) {
					a(statement, entity)
					statement.step()
					statement.reset()
				}
			}
		}
	}

	// Returns -1 when the entity is null or no row was changed.
	fun g(connection: DbConnection, o: T?): Long {
		if (o == null) {
			return -1L
		}
		var rowId: Long
		connection.prepare(b()).use { statement ->
			a(statement, o)
			statement.step()
		}
		if (getTotalChangedRows(connection) != 0) {
			// last_insert_rowid is per connection, so it reports this insert unless something else
			// inserts on the same connection in between.
			rowId = connection.prepare("SELECT last_insert_rowid()").use { statement ->
				statement.step()
				statement.getLong(0)
			}
		} else {
			rowId = -1L
		}
		return rowId
	}

	final override fun toString(): String {
		// When a is 1 the text reads "Name(mimeType=…, class=…)". The name comes from d(), which
		// defaults to the simple class name, and the mime type from c(), which defaults to empty.
		// toString is final, so subclasses adjust it through c() and d().
		when (a) {
			1 -> {
				val name = d()
				val mimeType = MimeTypes.format(c())
				return name + "(mimeType=" + mimeType + ", class=" + ClassNames.describe(javaClass, true) + ")"
			}
			else -> {
				return super.toString()
			}
		}
	}
}
