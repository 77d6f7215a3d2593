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

    /** Index of [name] in the cursor's columns; throws if the column is missing. */
    @JvmStatic
    fun getColumnIndexOrThrow(cursor: Cursor, name: String): Int = cursor.getColumnIndexOrThrow(name)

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

    /** Appends the addresses to a mailto: URI, comma-separated, each part URI-encoded. */
    @JvmStatic
    fun appendRecipients(sb: StringBuilder, recipients: Set<String>) {
        sb.append(recipients.joinToString(",") {
            val at = it.lastIndexOf('@')
            android.net.Uri.encode(it.substring(0, at)) + "@" + android.net.Uri.encode(it.substring(at + 1))
        })
    }

    /**
     * Appends the query parameter [name] to a mailto: URI unless [value] is null; [added] tells
     * whether a parameter came before ('&' instead of '?'). Returns whether one has been added now.
     */
    @JvmStatic
    fun appendParameter(sb: StringBuilder, name: String, value: String?, added: Boolean): Boolean {
        if (value == null) return added
        sb.append(if (added) '&' else '?').append(name).append('=').append(android.net.Uri.encode(value))
        return true
    }

    /** As [appendParameter], for a list of addresses; nothing is appended for an empty list. */
    @JvmStatic
    fun appendRecipientsParameter(sb: StringBuilder, name: String, recipients: Set<String>, added: Boolean): Boolean {
        if (recipients.isEmpty()) return added
        sb.append(if (added) '&' else '?').append(name).append('=')
        appendRecipients(sb, recipients)
        return true
    }
}
