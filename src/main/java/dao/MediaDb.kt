/*
 * Keeps one process-wide SQLite file holding the categories and records tables. db lazily builds a
 * single helper and returns its writable database. withConnection calls db first, so the file and
 * tables exist, then opens a separate driver connection on the same path and closes it after the
 * block.
 */
package dao

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import androidx.sqlite.driver.AndroidSQLiteDriver

/** The app's media store: call-screen categories and saved recordings. */
object MediaDb {
    /**
     * The file is media.db at schema version 1; onCreate runs only when that file does not exist
     * yet.
     */
    private class Helper(context: Context) : SQLiteOpenHelper(context, "media.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE categories (auto_id TEXT PRIMARY KEY, category_images TEXT, category_name TEXT, " +
                    "category_owner TEXT, category_type TEXT, datetime INTEGER NOT NULL)"
            )
            db.execSQL("CREATE TABLE records (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, path TEXT NOT NULL, duration INTEGER NOT NULL, createdOn INTEGER NOT NULL)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
    }

    @Volatile
    private var helper: Helper? = null

    /**
     * The unlocked read is fast once helper is set, and the second read inside synchronized stops
     * two threads from both creating one; the application context keeps the helper from holding an
     * activity.
     */
    fun db(context: Context): SQLiteDatabase =
        (helper ?: synchronized(this) { helper ?: Helper(context.applicationContext).also { helper = it } }).writableDatabase

    /** Runs [block] on a driver connection to this database. */
    fun <T> withConnection(context: Context, block: (Any?) -> Any?): T {
        // Every call opens a new connection; path is non-null for this file-backed database.
        val connection = AndroidSQLiteDriver().open(db(context).path!!)
        try {
            // The cast is unchecked, so a T that does not match the block's result fails with
            // ClassCastException only where the caller uses the value.
            @Suppress("UNCHECKED_CAST")
            return block(connection) as T
        } finally {
            connection.close()
        }
    }
}
