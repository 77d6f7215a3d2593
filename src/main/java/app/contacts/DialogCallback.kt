package app.contacts

import app.actions2.NotesDao
import app.database.ContactsQuery
import notes.NoteItem

/** kind 1: inserts the note through the DAO's insert adapter and gives its row id. */
class DialogCallback(private val kind: Int, private val target: Any, private val payload: Any) : (Any?) -> Any? {
    override fun invoke(connection: Any?): Any? =
        (target as NotesDao).insertAdapter.g(connection as ContactsQuery, payload as NoteItem)
}
