/*
 * Stores call-management profiles and a log of managed calls in one SQLite file, behind a single
 * lazily created SQLiteOpenHelper. Profile reads go through query and read, which map cursor rows
 * to CallProfile objects, and writes build ContentValues. The managed-call log is written through
 * the helper. It is read and cleared through a separate AndroidSQLiteDriver connection that is
 * opened on the same file path. activate changes the active flag of every profile inside one
 * transaction.
 */
package com.zenvovo.phoneapp.modules.callmanagement.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.driver.AndroidSQLiteDriver
import app.database.ContactsQuery
import app.dialogs.ProfileLoader
import models.ManagedCallItem
import profiles.CallProfile
import unnamed.ManagedCallsQuery
import unnamed.ManagedCallsQueryTask

/** The call-management profiles (table profile) and the calls they acted on (table managedCall). */
object CallManagementDb {
    /**
     * Schema version 1. Both tables are created together the first time the file is opened.
     */
    private class Helper(context: Context) : SQLiteOpenHelper(context, "call_management.db", null, 1) {
        /**
         * Runs only when the database file does not exist yet.
         */
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE profile (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, minutes INTEGER NOT NULL DEFAULT 0, " +
                    "time INTEGER NOT NULL DEFAULT 0, action TEXT, message TEXT, active INTEGER NOT NULL DEFAULT 0, timeType TEXT, " +
                    "days TEXT, startTime INTEGER, endTime INTEGER, rejectType TEXT, rejectMessage TEXT, " +
                    "volume INTEGER NOT NULL DEFAULT 0, ringtoneUri TEXT, vibrateCalls INTEGER NOT NULL DEFAULT 0, iconId INTEGER NOT NULL DEFAULT 0)"
            )
            db.execSQL(
                "CREATE TABLE managedCall (id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, name TEXT, action TEXT, " +
                    "message TEXT, time INTEGER NOT NULL DEFAULT 0, isSelected INTEGER NOT NULL DEFAULT 0)"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
    }

    @Volatile
    private var helper: Helper? = null

    /**
     * Every access goes through writableDatabase, which SQLiteOpenHelper keeps open between calls.
     */
    private fun db(context: Context): SQLiteDatabase =
        (helper ?: synchronized(this) { helper ?: Helper(context.applicationContext).also { helper = it } }).writableDatabase

    /**
     * Maps the cursor's current row. getColumnIndexOrThrow throws if a column is missing, and s
     * turns SQL NULL text into "".
     */
    private fun read(c: Cursor) = CallProfile(c.getInt(c.getColumnIndexOrThrow("id"))).apply {
        fun s(col: String) = c.getColumnIndexOrThrow(col).let { if (c.isNull(it)) "" else c.getString(it) }
        fun l(col: String) = c.getLong(c.getColumnIndexOrThrow(col))
        // minutes and volume are read as long values and narrowed with toInt.
        name = s("name"); duration = l("minutes").toInt(); timeMillis = l("time"); action = s("action")
        rejectMessage = s("rejectMessage"); active = l("active") != 0L; scheduleType = s("timeType"); repeatDays = s("days")
        repeatStart = l("startTime"); repeatEnd = l("endTime"); rejectMode = s("rejectType"); volume = l("volume").toInt()
        ringtoneUri = s("ringtoneUri"); vibrate = l("vibrateCalls") != 0L; flag = l("iconId").toInt()
    }

    /**
     * Sorting by id DESC puts the newest first, because AUTOINCREMENT ids only grow. The cursor is
     * closed by use, and no matches give an empty list.
     */
    private fun query(context: Context, where: String?, args: Array<String>?): List<CallProfile> =
        db(context).query("profile", null, where, args, null, null, "id DESC").use { c ->
            buildList { while (c.moveToNext()) add(read(c)) }
        }

    /** All profiles, newest first. */
    @JvmStatic
    fun getProfiles(context: Context): List<CallProfile> = withConnection(context) { ProfileLoader(1)(ContactsQuery(it as SQLiteConnection)) }

    /**
     * Returns null when no row has this id.
     */
    @JvmStatic
    fun getProfile(context: Context, id: Int): CallProfile? = query(context, "id = ?", arrayOf(id.toString())).firstOrNull()

    /** The profile that is switched on, if any. */
    @JvmStatic
    fun getActive(context: Context): CallProfile? = query(context, "active = 1", null).firstOrNull()

    /** Inserts a new profile (id 0) or replaces the stored one; returns its id. */
    @JvmStatic
    fun save(context: Context, profile: CallProfile): Int {
        // The id is put only when it is non-zero. Without it, the insert takes a fresh
        // AUTOINCREMENT id. With it, CONFLICT_REPLACE deletes the existing row and writes this one
        // under the same id.
        val values = ContentValues().apply {
            if (profile.id != 0) put("id", profile.id)
            put("name", profile.name); put("minutes", profile.duration); put("time", profile.timeMillis)
            put("action", profile.action); put("message", profile.rejectMessage); put("active", if (profile.active) 1 else 0)
            put("timeType", profile.scheduleType); put("days", profile.repeatDays); put("startTime", profile.repeatStart)
            put("endTime", profile.repeatEnd); put("rejectType", profile.rejectMode); put("rejectMessage", profile.rejectMessage)
            put("volume", profile.volume); put("ringtoneUri", profile.ringtoneUri)
            put("vibrateCalls", if (profile.vibrate) 1 else 0); put("iconId", profile.flag)
        }
        // insertWithOnConflict returns the row id, or -1 on error. Either value is written back
        // into profile.id.
        val id = db(context).insertWithOnConflict("profile", null, values, SQLiteDatabase.CONFLICT_REPLACE).toInt()
        profile.id = id
        return id
    }

    /**
     * Switches [id] on and every other profile off. A fixed profile runs for its minutes from now,
     * so its end time is set again.
     */
    @JvmStatic
    fun activate(context: Context, id: Int) {
        val db = db(context)
        // The profile is read before the transaction starts. An unknown id returns without
        // touching any row.
        val profile = getProfile(context, id) ?: return
        // Turning every profile off and then one profile on happens atomically. If the update
        // throws, endTransaction without setTransactionSuccessful rolls back the "all off" step
        // too.
        db.beginTransaction()
        try {
            db.execSQL("UPDATE profile SET active = 0")
            val values = ContentValues().apply { put("active", 1) }
            // For example, a duration of 30 gives an end time of now + 1,800,000 ms.
            if (profile.scheduleType == "time_fixed") values.put("time", System.currentTimeMillis() + profile.duration * 60_000L)
            db.update("profile", values, "id = ?", arrayOf(id.toString()))
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    @JvmStatic
    fun delete(context: Context, id: Int) {
        // Deleting an id that does not exist changes nothing.
        db(context).delete("profile", "id = ?", arrayOf(id.toString()))
    }

    /** Runs [query] on a driver connection to this database (created first if needed). */
    private fun <T> withConnection(context: Context, query: (Any?) -> Any?): T {
        // Going through db first creates the file and its tables if needed, before the driver
        // opens the path.
        val path = db(context).path
        // This is a separate connection from the helper's, and it is closed in the finally block
        // even when query throws.
        val connection = AndroidSQLiteDriver().open(path)
        try {
            // The cast is unchecked, so the caller's T must match what query returns, or a later
            // use fails with ClassCastException.
            @Suppress("UNCHECKED_CAST")
            return query(connection) as T
        } finally {
            connection.close()
        }
    }

    /** The managed calls, newest first. */
    @JvmStatic
    fun getManagedCalls(context: Context): List<ManagedCallItem> = withConnection(context, ManagedCallsQuery(2))

    @JvmStatic
    fun clearManagedCalls(context: Context) {
        // Only the side effect of the query object is needed, so the result is typed as Unit.
        withConnection<Unit>(context, ManagedCallsQueryTask(2))
    }

    /** Logs a call a profile acted on (table managedCall). */
    @JvmStatic
    fun insertCallRecord(context: Context, call: models.ManagedCallItem) {
        // The row gets a new AUTOINCREMENT id, and isSelected is stored as 0 or 1.
        db(context).insert("managedCall", null, ContentValues().apply {
            put("number", call.number); put("name", call.name); put("action", call.action)
            put("message", call.message); put("time", call.time); put("isSelected", if (call.isSelected) 1 else 0)
        })
    }
}
