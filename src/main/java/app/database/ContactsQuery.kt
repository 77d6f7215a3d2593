package app.database

import android.database.Cursor
import android.database.MatrixCursor
import androidx.sqlite.SQLITE_DATA_BLOB
import androidx.sqlite.SQLITE_DATA_FLOAT
import androidx.sqlite.SQLITE_DATA_INTEGER
import androidx.sqlite.SQLITE_DATA_NULL
import androidx.sqlite.SQLiteConnection

/**
 * The connection that DAO code runs on: statements are prepared on the connection it wraps, and
 * [query] hands a statement's rows back as a Cursor.
 */
class ContactsQuery(connection: SQLiteConnection) : SQLiteConnection by connection {
    fun query(sql: String): Cursor = prepare(sql).use { statement ->
        val names = statement.getColumnNames()
        val cursor = MatrixCursor(names.toTypedArray())
        while (statement.step()) cursor.addRow(Array(names.size) { i ->
            when (statement.getColumnType(i)) {
                SQLITE_DATA_NULL -> null
                SQLITE_DATA_INTEGER -> statement.getLong(i)
                SQLITE_DATA_FLOAT -> statement.getDouble(i)
                SQLITE_DATA_BLOB -> statement.getBlob(i)
                else -> statement.getText(i)
            }
        })
        cursor
    }
}
