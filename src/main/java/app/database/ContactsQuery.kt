package app.database

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection

/**
 * The connection that DAO code runs on: statements are prepared on the Room connection it wraps,
 * and [query] reads rows as a Cursor from the same database.
 */
class ContactsQuery(connection: SQLiteConnection, private val database: RoomDatabase) : SQLiteConnection by connection {
    fun query(sql: String): Cursor = database.query(sql, null)
}
