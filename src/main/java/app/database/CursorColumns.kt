package app.database

import android.database.Cursor
import androidx.sqlite.SQLiteStatement
import app.util.getIntValue
import app.util.getLongValue
import app.util.getStringValue

/** Column lookups by name on statements and cursors. */
object CursorColumns {
    /** Index of [name] in the statement's result columns; throws if the column is missing. */
    @JvmStatic
    fun getColumnIndexOrThrow(statement: SQLiteStatement, name: String): Int =
        androidx.room.util.getColumnIndexOrThrow(statement, name)

    @JvmStatic
    fun getInt(cursor: Cursor, name: String): Int = cursor.getInt(cursor.getColumnIndexOrThrow(name))

    @JvmStatic
    fun getString(cursor: Cursor, name: String): String? = cursor.getString(cursor.getColumnIndexOrThrow(name))

    /** The column's value, 0 when null. */
    @JvmStatic
    fun getIntValue(cursor: Cursor, name: String): Int = cursor.getIntValue(name)

    @JvmStatic
    fun getLongValue(cursor: Cursor, name: String): Long = cursor.getLongValue(name)

    /** The column's text, "" when null. */
    @JvmStatic
    fun getStringValue(cursor: Cursor, name: String): String = cursor.getStringValue(name)
}
