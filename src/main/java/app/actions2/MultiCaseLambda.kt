/*
 * Groups three function bodies selected by kind, each casting owner and arg to the types its
 * branch needs. The database branch runs with a connection handed in by NotesDao and turns each
 * matching row of jolt_notes_table into a NoteItem. The fragment branch records the group's
 * contacts before choosing which call screen to show. The last branch reads WorkManager updates
 * for a restore to drive the progress bar, react to the result and record whether the work is
 * still running.
 */
package app.actions2

import com.google.android.material.progressindicator.LinearProgressIndicator
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupDetailFragment
import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig
import com.zenvovo.phoneapp.ui.activities.backup.RestoreBackupActivity
import app.util.showSimpleSnackbar
import prefs.CallScreenPrefs
import app.database.ContactsQuery
import androidx.sqlite.SQLiteStatement as DbStatement
import app.database.CursorColumns
import androidx.work.Data
import notes.NoteItem
import androidx.work.WorkInfo as WorkRecord

// kind 0: loads notes with a pending reminder, 1: applies a group's call screen, else: tracks restore work
class MultiCaseLambda(
    val owner: Any,
    val kind: Int
) : Function1<Any?, Any?> {
    override operator fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                val dao: NotesDao = this.owner as NotesDao
                val connection: ContactsQuery = arg as ContactsQuery
                // A note counts as pending only when its reminder time is above zero and its
                // notified flag is still 0. Once the update adapter saves notified as 1, the note
                // drops out of this query.
                val _stmt: DbStatement = connection.prepare("SELECT * FROM jolt_notes_table where reminderTimeMillis > 0 and notified == 0")

                try {
                    val _columnIndexOfId: Int = CursorColumns.getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfTitle: Int = CursorColumns.getColumnIndexOrThrow(_stmt, "title")
                    val _columnIndexOfNote: Int = CursorColumns.getColumnIndexOrThrow(_stmt, "note")
                    val _columnIndexOfNotesFrom: Int = CursorColumns.getColumnIndexOrThrow(_stmt, "notesFrom")
                    val _columnIndexOfReminderTimeMillis: Int = CursorColumns.getColumnIndexOrThrow(_stmt, "reminderTimeMillis")
                    val _columnIndexOfReminderType: Int = CursorColumns.getColumnIndexOrThrow(_stmt, "reminderType")
                    val _columnIndexOfReminderValue: Int = CursorColumns.getColumnIndexOrThrow(_stmt, "reminderValue")
                    val _columnIndexOfCalls: Int = CursorColumns.getColumnIndexOrThrow(_stmt, "calls")
                    val _columnIndexOfCallType: Int = CursorColumns.getColumnIndexOrThrow(_stmt, "callType")
                    val _columnIndexOfCallTimeInMillis: Int = CursorColumns.getColumnIndexOrThrow(_stmt, "callTimeInMillis")
                    val _columnIndexOfCreatedOn: Int = CursorColumns.getColumnIndexOrThrow(_stmt, "createdOn")
                    val _columnIndexOfUpdatedOn: Int = CursorColumns.getColumnIndexOrThrow(_stmt, "updatedOn")
                    val _columnIndexOfNotified: Int = CursorColumns.getColumnIndexOrThrow(_stmt, "notified")
                    val result = ArrayList<NoteItem>()

                    // Each row becomes one NoteItem, with arguments in constructor order. Nullable
                    // text columns map SQL NULL to null, the calls column is parsed by the DAO's
                    // callerInfoConverter, callType is narrowed from long to Int, and notified is
                    // true for any nonzero value.
                    while (_stmt.step()) {
                        val item = NoteItem(
                            _stmt.getLong(_columnIndexOfId),
                            if (_stmt.isNull(_columnIndexOfTitle)) null else _stmt.getText(_columnIndexOfTitle),
                            if (_stmt.isNull(_columnIndexOfNote)) null else _stmt.getText(_columnIndexOfNote),
                            if (_stmt.isNull(_columnIndexOfNotesFrom)) null else _stmt.getText(_columnIndexOfNotesFrom),
                            _stmt.getLong(_columnIndexOfReminderTimeMillis),
                            if (_stmt.isNull(_columnIndexOfReminderType)) null else _stmt.getText(_columnIndexOfReminderType),
                            if (_stmt.isNull(_columnIndexOfReminderValue)) null else _stmt.getText(_columnIndexOfReminderValue),
                            dao.callerInfoConverter.fromString(
                                if (_stmt.isNull(_columnIndexOfCalls)) null else _stmt.getText(
                                    _columnIndexOfCalls
                                )
                            ),
                            _stmt.getLong(_columnIndexOfCallType).toInt(),
                            _stmt.getLong(_columnIndexOfCallTimeInMillis),
                            _stmt.getLong(_columnIndexOfCreatedOn),
                            _stmt.getLong(_columnIndexOfUpdatedOn),
                            (_stmt.getLong(_columnIndexOfNotified)
                                .toInt() != 0)
                        )
                        result.add(item)
                    }

                    result
                } finally {
                    // Closing in finally releases the statement whether the loop finishes or a
                    // read throws.
                    _stmt.close()
                }
            }

            1 -> {
                val fragment: GroupDetailFragment = owner as GroupDetailFragment
                val contacts: AssignedContacts? = arg as AssignedContacts?
                fragment.assignedContacts = contacts
                // The contacts are stored on the fragment before the choice, so it holds null when
                // the group has none. The group's own screen is used only when the contacts exist
                // and their type is non-empty; a null group or a type of "" falls back to
                // CallScreenPrefs.
                if (contacts != null && contacts.type.length != 0) {
                    fragment.showCallScreen(
                        contacts.type,
                        contacts.categoryName,
                        contacts.mediaType,
                        contacts.mediaPath
                    )
                } else {
                    // The fallback reads the saved CallScreenConfig and passes its four fields in
                    // the same order as the group branch.
                    val config: CallScreenConfig = CallScreenPrefs.getConfig()
                    fragment.showCallScreen(config.type, config.categoryName, config.mediaType, config.mediaPath)
                }
                Unit
            }

            else -> {
                val activity: RestoreBackupActivity = owner as RestoreBackupActivity
                val workRecords: List<*>? = arg as List<*>?
                if (workRecords != null && !workRecords.isEmpty()) {
                    // Only the first WorkInfo in the list is read, and a null or empty list leaves
                    // the screen untouched.
                    val workRecord: WorkRecord = workRecords.first() as WorkRecord
                    try {
                        // Finished work exposes its values in outputData, while work still in
                        // flight reports them through progress, so the same keys are read from
                        // whichever applies.
                        val outputData: Data = if (workRecord.state.isFinished) workRecord.outputData else workRecord.progress
                        val progress: Int = outputData.getInt("Progress", 0)
                        val workResult: String? = outputData.getString("WorkResult")
                        // A value strictly between the ends shows a determinate bar out of 100, so
                        // a Progress of 42 fills 42 of 100. A value of 0, which is also the
                        // default when the key is absent, or 100 switches the bar to
                        // indeterminate.
                        if (progress != 0 && progress != 100) {
                            val indicator: LinearProgressIndicator = activity.getBinding().progressIndicator
                            indicator.setIndeterminate(false)
                            indicator.setMax(100)
                            indicator.setProgress(progress)
                        } else {
                            activity.getBinding().progressIndicator.setIndeterminate(true)
                        }

                        // WR_SUCCESS finishes the restore and WR_ERROR shows a snackbar. Any other
                        // value, including null, does nothing here.
                        if (workResult == "WR_SUCCESS") {
                            activity.onRestoreCompleted()
                        } else if (workResult == "WR_ERROR") {
                            activity.showSimpleSnackbar(
                                activity.getString(2132084366)
                            )
                        }
                    } catch (e: Exception) {
                        // An exception while reading the data or updating views is printed and
                        // swallowed, so the running flag below is still updated.
                        e.printStackTrace()
                        Result.failure<Unit>(e)
                    }
                    val running = WorkRecord.State.RUNNING
                    // The setter and the isRestoreRunning property get the same value, which is
                    // true only while the state is RUNNING. Enqueued, blocked and finished states
                    // all record false.
                    activity.setRestoreRunning(workRecord.state == running)
                    activity.isRestoreRunning = workRecord.state == running
                }

                Unit
            }
        }
    }
}
