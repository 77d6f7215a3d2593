/*
 * Picks one of two bodies by kind. Kind 0, which NotesDao.search runs with a database connection,
 * returns every note whose title or note text contains the query, building each NoteItem the same
 * way as the pending-reminder loader. Any other kind fills a MaterialAlertDialogBuilder for a
 * ManageProfileActivity with a title, a message naming the CallProfile, a positive button routed
 * through DispatchingFunction, and the usual negative button.
 */
package app.actions2

import android.content.Context

import com.zenvovo.phoneapp.modules.callmanagement.activities.ManageProfileActivity

import app.database.ContactsQuery
import app.database.CursorColumns
import app.ui.listeners.DispatchingFunction
import notes.NoteItem
import unnamed.DialogButtonListener
import unnamed.DialogMessageHelper
import unnamed.StringResolver
import profiles.CallProfile
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder

class SearchNotesLambda(
    val kind: Int,
    val owner: Any,
    val marker: Any?
) : Function1<Any?, Any?> {

    override operator fun invoke(arg: Any?): Any? {

        return when (kind) {

            0 -> {
                val dao = owner as NotesDao
                val query = marker as String?
                val connection = arg as ContactsQuery
                // The '%' on both sides makes each LIKE a contains match, so the query "den"
                // matches the title "Garden list". SQLite's LIKE ignores ASCII case by default,
                // and any % or _ typed in the query acts as a wildcard.
                val _stmt = connection.prepare("SELECT * FROM jolt_notes_table WHERE title LIKE '%' || ? || '%' OR note LIKE '%' || ? || '%'")
                val result: MutableList<NoteItem> = ArrayList<NoteItem>()

                try {

                    // The same query fills both placeholders. A null query binds NULL, and LIKE
                    // against NULL is never true, so the result is empty. An empty string gives
                    // '%%', which matches every row with a non-null title or note.
                    if (query == null) _stmt.bindNull(1) else _stmt.bindText(1, query)
                    if (query == null) _stmt.bindNull(2) else _stmt.bindText(2, query)

                    val _columnIndexOfId          = CursorColumns.getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfTitle       = CursorColumns.getColumnIndexOrThrow(_stmt, "title")
                    val _columnIndexOfNote        = CursorColumns.getColumnIndexOrThrow(_stmt, "note")
                    val _columnIndexOfNotesFrom   = CursorColumns.getColumnIndexOrThrow(_stmt, "notesFrom")
                    val _columnIndexOfReminderTimeMillis = CursorColumns.getColumnIndexOrThrow(_stmt, "reminderTimeMillis")
                    val _columnIndexOfReminderType       = CursorColumns.getColumnIndexOrThrow(_stmt, "reminderType")
                    val _columnIndexOfReminderValue      = CursorColumns.getColumnIndexOrThrow(_stmt, "reminderValue")
                    val _columnIndexOfCalls              = CursorColumns.getColumnIndexOrThrow(_stmt, "calls")
                    val _columnIndexOfCallType           = CursorColumns.getColumnIndexOrThrow(_stmt, "callType")
                    val _columnIndexOfCallTimeInMillis   = CursorColumns.getColumnIndexOrThrow(_stmt, "callTimeInMillis")
                    val _columnIndexOfCreatedOn          = CursorColumns.getColumnIndexOrThrow(_stmt, "createdOn")
                    val _columnIndexOfUpdatedOn          = CursorColumns.getColumnIndexOrThrow(_stmt, "updatedOn")
                    val _columnIndexOfNotified           = CursorColumns.getColumnIndexOrThrow(_stmt, "notified")

                    // Rows come back in whatever order SQLite returns them, since the query has no
                    // ORDER BY. Text columns map NULL to null, and notified is true for any
                    // nonzero value.
                    while (_stmt.step()) {
                        val _item = NoteItem(
                            _stmt.getLong(_columnIndexOfId),
                            if (_stmt.isNull(_columnIndexOfTitle))      null else _stmt.getText(_columnIndexOfTitle),
                            if (_stmt.isNull(_columnIndexOfNote))       null else _stmt.getText(_columnIndexOfNote),
                            if (_stmt.isNull(_columnIndexOfNotesFrom))  null else _stmt.getText(_columnIndexOfNotesFrom),
                            _stmt.getLong(_columnIndexOfReminderTimeMillis),
                            if (_stmt.isNull(_columnIndexOfReminderType))  null else _stmt.getText(_columnIndexOfReminderType),
                            if (_stmt.isNull(_columnIndexOfReminderValue)) null else _stmt.getText(_columnIndexOfReminderValue),
                            dao.callerInfoConverter.fromString(
                                if (_stmt.isNull(_columnIndexOfCalls)) null else _stmt.getText(_columnIndexOfCalls)
                            ),
                            _stmt.getLong(_columnIndexOfCallType).toInt(),
                            _stmt.getLong(_columnIndexOfCallTimeInMillis),
                            _stmt.getLong(_columnIndexOfCreatedOn),
                            _stmt.getLong(_columnIndexOfUpdatedOn),
                            _stmt.getLong(_columnIndexOfNotified).toInt() != 0
                        )
                        result.add(_item)
                    }

                    result

                } finally {
                    // Closing in finally also covers an exception thrown while binding, looking up
                    // columns or stepping.
                    _stmt.close()
                }
            }

            else -> {
                val context: Context = owner as ManageProfileActivity
                val formatArgs = arrayOfNulls<Any>(1)
                val profile = marker as CallProfile
                val builder = arg as AlertDialogBuilder

                builder.setTitle(context.getString(2132083433))
                // The profile's name is the only format argument of the message string.
                formatArgs[0] = profile.name
                val message = context.getString(2132083432, *formatArgs)
                builder.setMessage(message)

                val positiveLabel = context.getString(2132083431)
                // The positive button wraps a DispatchingFunction built with the context and 1;
                // the profile is not passed to it.
                builder.setPositiveButton(
                    positiveLabel,
                    DialogButtonListener(DispatchingFunction(context, 1))
                )

                val negativeLabel = context.getString(2132082979)
                // The negative label goes through StringResolver and DialogMessageHelper, as in
                // the other dialogs in this package.
                DialogMessageHelper.setNegativeButton(
                    StringResolver.resolve(negativeLabel, "getString(...)", 0),
                    builder,
                    negativeLabel
                )

                Unit
            }
        }
    }
}
