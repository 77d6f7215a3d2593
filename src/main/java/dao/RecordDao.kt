/*
 * Stores and lists saved recordings in the records table of MediaDb. insert runs on a driver
 * connection, with recordAdapter supplying the SQL and bindings. getAll reads through the platform
 * database.
 */
package dao

import android.content.Context
import androidx.room.g_2
import androidx.sqlite.SQLiteStatement
import contacts.DualTargetCallback
import records.StoredRecord

/** Saved recordings (table records). */
class RecordDao(private val context: Context) {
    val recordAdapter = object : g_2<StoredRecord>(0) {
        // nullif(?, 0) turns an id of 0 into NULL, so AUTOINCREMENT assigns a fresh id; any other
        // id is inserted as given, and a plain INSERT makes SQLite reject an id already present.
        override fun b(): String = "INSERT INTO `records` (`id`,`title`,`path`,`duration`,`createdOn`) VALUES (nullif(?, 0),?,?,?,?)"

        override fun a(statement: SQLiteStatement, entity: StoredRecord) {
            statement.bindLong(1, entity.id)
            // A null title is bound as SQL NULL; path, duration and createdOn fill NOT NULL
            // columns.
            entity.title?.let { statement.bindText(2, it) } ?: statement.bindNull(2)
            statement.bindText(3, entity.path)
            statement.bindLong(4, entity.duration)
            statement.bindLong(5, entity.createdOn)
        }
    }

    /** Stores [record]; the new row id, or -1 when nothing was stored. */
    fun insert(record: StoredRecord): Long = MediaDb.withConnection(context, DualTargetCallback(1, this, record))

    fun getAll(): List<StoredRecord> = MediaDb.db(context).query("records", null, null, null, null, null, "createdOn DESC").use { c ->
        generateSequence { if (c.moveToNext()) c else null }.map {
            // Newest first by createdOn; indexes 0 to 4 follow the records column order in
            // MediaDb.onCreate.
            StoredRecord(it.getLong(0), it.getString(1), it.getString(2), it.getLong(3), it.getLong(4))
        }.toList()
    }
}
