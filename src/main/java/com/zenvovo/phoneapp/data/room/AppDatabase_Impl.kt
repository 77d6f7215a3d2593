/*
 * Implements AppDatabase for Room. The open delegate creates two tables plus Room's master table
 * at schema version 1, and schema validation always passes. Each DAO is built lazily, once per
 * database object. The invalidation tracker, dropAllTables and clearAllTables all read TABLES, so
 * a new table must be added there as well as to createAllTables.
 */
package com.zenvovo.phoneapp.data.room

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.actions2.AdsDao
import app.actions2.NotesDao

/** What Room's compiler would generate for [AppDatabase] (Room 2.7 shape). */
class AppDatabase_Impl : AppDatabase() {
    private val notesDao by lazy { NotesDao(this) }
    private val adsDao by lazy { AdsDao(this) }

    override fun createOpenDelegate(): RoomOpenDelegate = object : RoomOpenDelegate(1, IDENTITY_HASH, IDENTITY_HASH) {
        override fun createAllTables(connection: SQLiteConnection) {
            // id is AUTOINCREMENT, and the integer columns are NOT NULL while the text columns
            // allow null.
            connection.execSQL("CREATE TABLE IF NOT EXISTS `jolt_notes_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `note` TEXT, `notesFrom` TEXT, `reminderTimeMillis` INTEGER NOT NULL, `reminderType` TEXT, `reminderValue` TEXT, `calls` TEXT, `callType` INTEGER NOT NULL, `callTimeInMillis` INTEGER NOT NULL, `createdOn` INTEGER NOT NULL, `updatedOn` INTEGER NOT NULL, `notified` INTEGER NOT NULL)")
            // The text id is the primary key, and expiryDate is stored as TEXT holding the JSON
            // that ExpiryDateConverter deals with.
            connection.execSQL("CREATE TABLE IF NOT EXISTS `AffiliateAd` (`type` TEXT, `title` TEXT, `description` TEXT, `media` TEXT, `redirectLink` TEXT, `expiryDate` TEXT, `id` TEXT, PRIMARY KEY(`id`))")
            connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            // Room reads this row on open and compares its hash with the IDENTITY_HASH passed to
            // the delegate.
            connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
        }

        override fun dropAllTables(connection: SQLiteConnection) {
            // Drops only the tables in TABLES and leaves room_master_table in place.
            TABLES.forEach { connection.execSQL("DROP TABLE IF EXISTS `$it`") }
        }

        override fun onCreate(connection: SQLiteConnection) {}

        override fun onOpen(connection: SQLiteConnection) {
            // Runs on every open so the invalidation tracker is attached to this connection.
            internalInitInvalidationTracker(connection)
        }

        override fun onPreMigrate(connection: SQLiteConnection) {}

        override fun onPostMigrate(connection: SQLiteConnection) {}

        // Reports the schema as valid without inspecting the connection.
        override fun onValidateSchema(connection: SQLiteConnection) = ValidationResult(true, null)
    }

    /**
     * The shadow-table and view maps are empty, so only the two tables in TABLES are tracked.
     */
    override fun createInvalidationTracker() = InvalidationTracker(this, HashMap(), HashMap(), *TABLES)

    /**
     * false tells Room there are no foreign keys to handle while it empties the listed tables.
     */
    override fun clearAllTables() = performClear(false, *TABLES)

    override fun notesDao(): NotesDao = notesDao

    override fun adsDao(): AdsDao = adsDao

    private companion object {
        const val IDENTITY_HASH = "5c0f2a8e6d1b4f3a9e7c2d8b1a6f4e30"
        val TABLES = arrayOf("jolt_notes_table", "AffiliateAd")
    }
}
