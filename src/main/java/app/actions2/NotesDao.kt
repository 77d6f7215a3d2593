/*
 * Provides the notes data access for jolt_notes_table on top of a Room database. Three statement
 * adapters bind a NoteItem's fields into INSERT OR REPLACE, DELETE and UPDATE statements in column
 * order. The suspend methods hand a kind-selected lambda to DbAccess.performSuspending, which
 * calls it with a connection; SaveNoteLambda, for example, calls back into updateAdapter. Read
 * lambdas use callerInfoConverter to rebuild NoteItems. Write methods pass the flags false and
 * true, and reads pass true and false. observeChanges returns LiveData that Room refreshes when
 * the notes table changes.
 */
package app.actions2

import androidx.room.RoomDatabase

import com.google.gson.Gson
import com.zenvovo.phoneapp.data.room.typeconverter.CallerInfoConverter

import androidx.sqlite.SQLiteStatement as DbStatement
import notes.NoteItem
import dbaccess.DbAccess
import app.callbacks3.DialerCallbackDispatcher
import app.contacts.DialogCallback
import app.actions.ActionLambda

class NotesDao (val database: RoomDatabase) : NotesDaoContract {
    /**
     * The read lambdas share this converter to parse the calls column.
     */
    val callerInfoConverter = CallerInfoConverter()

    val insertAdapter = object : androidx.room.g_2<NoteItem>(0) {
        // nullif(?, 0) turns an id of 0 into NULL, so a note with id 0 is inserted with a NULL id
        // rather than 0. OR REPLACE overwrites an existing row with a conflicting key instead of
        // failing.
        override fun b(): String = "INSERT OR REPLACE INTO `jolt_notes_table` (`id`,`title`,`note`,`notesFrom`,`reminderTimeMillis`,`reminderType`,`reminderValue`,`calls`,`callType`,`callTimeInMillis`,`createdOn`,`updatedOn`,`notified`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun a(
            statement: DbStatement,
            entity: NoteItem
        ) {
            // Positions 1 to 13 follow the column list in the SQL above, so adding or reordering a
            // column means changing both together.
            statement.bindLong(1, entity.id)

            // Nullable text fields bind SQL NULL when absent, so the stored row mirrors the entity
            // field by field.
            entity.title?.let {
                statement.bindText(2, it)
            } ?: statement.bindNull(2)

            entity.note?.let {
                statement.bindText(3, it)
            } ?: statement.bindNull(3)

            entity.notesFrom?.let {
                statement.bindText(4, it)
            } ?: statement.bindNull(4)

            statement.bindLong(5, entity.reminderTimeMillis)

            entity.reminderType?.let {
                statement.bindText(6, it)
            } ?: statement.bindNull(6)

            entity.reminderValue?.let {
                statement.bindText(7, it)
            } ?: statement.bindNull(7)

            // saved in the database as JSON string
            val json = Gson().toJson(entity.calls)
            // Gson writes a null calls value as the text null, so column 8 is never bound as SQL
            // NULL.
            statement.bindText(8, json)

            statement.bindLong(9, entity.callType.toLong())

            statement.bindLong(10, entity.callTimeInMillis)

            statement.bindLong(11, entity.createdOn)

            statement.bindLong(12, entity.updatedOn)

            // notified is stored as 1 or 0, and the pending-reminder query compares it against 0.
            val tmp = if (entity.notified) 1L else 0L
            statement.bindLong(13, tmp)
        }
    }

    val deleteAdapter = object : androidx.room.e_2<NoteItem>(0) {
        // Only the id is bound, so every other field of the passed note is ignored, and a note
        // with no matching row deletes nothing.
        override fun e(): String = "DELETE FROM `jolt_notes_table` WHERE `id` = ?"

        override fun d(
            statement: DbStatement,
            entity: NoteItem
        ) {
            statement.bindLong(1, entity.id)
        }
    }

    val updateAdapter = object : androidx.room.e_2<NoteItem>(0) {
        // UPDATE OR ABORT makes a constraint conflict abort the statement instead of replacing
        // rows.
        override fun e(): String = "UPDATE OR ABORT `jolt_notes_table` SET `id` = ?,`title` = ?,`note` = ?,`notesFrom` = ?,`reminderTimeMillis` = ?,`reminderType` = ?,`reminderValue` = ?,`calls` = ?,`callType` = ?,`callTimeInMillis` = ?,`createdOn` = ?,`updatedOn` = ?,`notified` = ? WHERE `id` = ?"

        override fun d(
            statement: DbStatement,
            entity: NoteItem
        ) {
            statement.bindLong(1, entity.id)

            entity.title?.let {
                statement.bindText(2, it)
            } ?: statement.bindNull(2)

            entity.note?.let {
                statement.bindText(3, it)
            } ?: statement.bindNull(3)

            entity.notesFrom?.let {
                statement.bindText(4, it)
            } ?: statement.bindNull(4)

            statement.bindLong(5, entity.reminderTimeMillis)

            entity.reminderType?.let {
                statement.bindText(6, it)
            } ?: statement.bindNull(6)

            entity.reminderValue?.let {
                statement.bindText(7, it)
            } ?: statement.bindNull(7)

            // saved in the database as JSON string
            val json = Gson().toJson(entity.calls)
            statement.bindText(8, json)

            statement.bindLong(9, entity.callType.toLong())

            statement.bindLong(10, entity.callTimeInMillis)

            statement.bindLong(11, entity.createdOn)

            statement.bindLong(12, entity.updatedOn)

            val tmp = if (entity.notified) 1L else 0L
            statement.bindLong(13, tmp)

            // The id is bound twice, at 1 in the SET list and at 14 in the WHERE clause, so the
            // row is matched by the note's own id and keeps it.
            statement.bindLong(14, entity.id)
        }
    }

    override suspend fun insert(item: NoteItem): Long = DbAccess.performSuspending(
        database,
        DialogCallback(
            1,
            this,
            item
        ), 
        false,
        true)

    override suspend fun insertAll(items: List<NoteItem>) {
        DbAccess.performSuspending<Unit>(
            database, InsertNotesLambda(
            this,
            items,
            0
        ), false, true)
    }

    override suspend fun update(note: NoteItem) {
        DbAccess.performSuspending<Unit>(
            database, SaveNoteLambda(
            this,
            note,
            0
        ), false, true)
    }

    override suspend fun delete(note: NoteItem) {
        DbAccess.performSuspending<Unit>(
            database,
            ActionLambda(
                1,
                this,
                note
            ), false,
            true)
    }

    override suspend fun updateAll(notes: List<NoteItem>) {
        DbAccess.performSuspending<Unit>(
            database, UpdateNotesLambda(
            0,
            this,
            notes
        ), false, true)
    }

    /**
     * MultiCaseLambda kind 0 does the read, selecting notes with a reminder time above 0 that are
     * not yet notified.
     */
    override suspend fun getPendingReminders(): List<NoteItem> =
        DbAccess.performSuspending(
            database, MultiCaseLambda(
            this,
            0
        ), true, false)

    override suspend fun findById(id: Long): NoteItem? =
        DbAccess.performSuspending(
            database, FindByIdLambda(
            this,
            id
        ), true, false)

    /**
     * SearchNotesLambda kind 0 matches the query anywhere in the title or note text.
     */
    override suspend fun search(query: String): List<NoteItem> =
        DbAccess.performSuspending(
            database, SearchNotesLambda(
            0,
            this,
            query
        ), true, false)

    /**
     * Room's invalidation tracker re-runs ObserverLambda kind 0 and posts a new list whenever
     * jolt_notes_table is invalidated. The false argument is the inTransaction flag.
     */
    override fun observeChanges(): androidx.lifecycle.LiveData<List<NoteItem>> =
        database.invalidationTracker.createLiveData(arrayOf("jolt_notes_table"), false, ObserverLambda(
            this, 0
        ))

    /**
     * Unlike the other methods, this one blocks the calling thread, and it casts the result to
     * List<NoteItem>.
     */
    override fun getAllNotesBlocking(): List<NoteItem> =
        DbAccess.performBlocking(
            database, true, false, DialerCallbackDispatcher(this, 2)
        ) as List<NoteItem>
}
