package dbaccess

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking as roomPerformBlocking
import androidx.room.util.performSuspending as roomPerformSuspending
import app.database.ContactsQuery

/** Runs DAO work on a Room connection, handed to the work as a [ContactsQuery]. */
object DbAccess {
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> performSuspending(db: RoomDatabase, block: (Any?) -> Any?, isReadOnly: Boolean, inTransaction: Boolean): T =
        roomPerformSuspending(db, isReadOnly, inTransaction) { block(ContactsQuery(it)) } as T

    fun performBlocking(db: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean, block: (Any?) -> Any?): Any? =
        roomPerformBlocking(db, isReadOnly, inTransaction) { block(ContactsQuery(it)) }
}
