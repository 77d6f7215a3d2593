/*
 * Adapts untyped DAO blocks to Room's performSuspending and performBlocking helpers: each block
 * receives a ContactsQuery wrapping the connection Room provides, and its result is returned
 * unchecked.
 */
package dbaccess

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking as roomPerformBlocking
import androidx.room.util.performSuspending as roomPerformSuspending
import androidx.sqlite.SQLiteConnection
import app.database.ContactsQuery

/** Runs DAO work (a function of the connection) on a Room connection, handed to it as a [ContactsQuery]. */
object DbAccess {
    /**
     * The caller picks T; a wrong T fails only where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> performSuspending(db: RoomDatabase, block: Function1<*, *>, isReadOnly: Boolean, inTransaction: Boolean): T =
        roomPerformSuspending(db, isReadOnly, inTransaction) { run(block, it) } as T

    fun performBlocking(db: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean, block: Function1<*, *>): Any? =
        roomPerformBlocking(db, isReadOnly, inTransaction) { run(block, it) }

    /**
     * The block must accept a ContactsQuery; a block expecting another parameter type fails with
     * ClassCastException when invoked.
     */
    @Suppress("UNCHECKED_CAST")
    private fun run(block: Function1<*, *>, connection: SQLiteConnection): Any? =
        (block as (Any?) -> Any?).invoke(ContactsQuery(connection))
}
