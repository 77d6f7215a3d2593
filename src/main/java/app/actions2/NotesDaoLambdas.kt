/*
 * Holds the callbacks the notes DAO runs on a database connection. Each one casts its argument to
 * ContactsQuery, or wraps a SQLiteConnection in one. It then hands the work to FontSelectLambda,
 * the update adapter or MenuDispatchLambda. FindByIdLambda instead runs its own select and maps
 * the row to a NoteItem.
 */
package app.actions2

import androidx.sqlite.SQLiteConnection
import app.database.ContactsQuery
import app.database.CursorColumns
import notes.NoteItem

/** Inserts (or replaces) every note of [items] on the connection. */
class InsertNotesLambda(private val dao: NotesDao, private val items: List<NoteItem>, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(connection: Any?): Any? {
        // Insertion is delegated to FontSelectLambda with the same kind and list; a connection
        // that is not a ContactsQuery makes the cast throw.
        return FontSelectLambda(kind, dao, items).invoke(connection as ContactsQuery)
    }
}

/** Updates every note of [notes] on the connection. */
class UpdateNotesLambda(private val kind: Int, private val dao: NotesDao, private val notes: List<NoteItem>) : (Any?) -> Any? {
    override fun invoke(connection: Any?): Any? {
        dao.updateAdapter.i(connection as ContactsQuery, notes)
        return Unit
    }
}

/** Reads the note with the given id, or null when there is none. */
class FindByIdLambda(private val dao: NotesDao, private val id: Long) : (Any?) -> Any? {
    override fun invoke(connection: Any?): Any? {
        // The id is bound as a parameter rather than pasted into the SQL.
        val statement = (connection as ContactsQuery).prepare("SELECT * FROM jolt_notes_table WHERE id = ?")
        try {
            statement.bindLong(1, id)
            // No matching row gives null; only the first row is read.
            if (!statement.step()) return null
            fun text(name: String): String? {
                val index = CursorColumns.getColumnIndexOrThrow(statement, name)
                // SQL NULL becomes Kotlin null for text columns.
                return if (statement.isNull(index)) null else statement.getText(index)
            }
            fun long(name: String): Long = statement.getLong(CursorColumns.getColumnIndexOrThrow(statement, name))
            return NoteItem(
                long("id"), text("title"), text("note"), text("notesFrom"), long("reminderTimeMillis"),
                text("reminderType"), text("reminderValue"), dao.callerInfoConverter.fromString(text("calls")),
                long("callType").toInt(), long("callTimeInMillis"), long("createdOn"), long("updatedOn"),
                long("notified").toInt() != 0
            )
        } finally {
            // finally closes the statement on every path, including the early null return and a
            // thrown exception.
            statement.close()
        }
    }
}

/** Loads all notes, newest first, each time jolt_notes_table changes. */
class ObserverLambda(private val dao: NotesDao, private val kind: Int) : (SQLiteConnection) -> List<NoteItem> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(connection: SQLiteConnection): List<NoteItem> =
        MenuDispatchLambda(dao, kind).invoke(ContactsQuery(connection)) as List<NoteItem>
}
