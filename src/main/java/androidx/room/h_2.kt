/*
 * Runs an update or delete for one entity on a shared compiled statement that d binds, and
 * releases the statement afterwards.
 */
package androidx.room

import androidx.sqlite.db.SupportSQLiteStatement as CompiledStatement

abstract class h_2<T>(database: RoomDatabase) : SharedSQLiteStatement(database) {
	fun e(o: T) {
		val statement = acquire()
		try {
			d(statement, o)
			statement.executeUpdateDelete()
		} finally {
			release(statement)
		}
	}

	abstract fun d(statement: CompiledStatement, entity: T)
}
