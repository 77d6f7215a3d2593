package androidx.room

import sqlitedb.CompiledStatement

abstract class h_2<T>(database: H_2) : S_2(database) {
	fun e(o: T) {
		val statement = a()
		try {
			d(statement, o)
			statement.executeUpdateDelete()
		} finally {
			// The statement is handed back through c even if binding or the update throws.
			c(statement)
		}
	}

	abstract fun d(statement: CompiledStatement, entity: T)
}
