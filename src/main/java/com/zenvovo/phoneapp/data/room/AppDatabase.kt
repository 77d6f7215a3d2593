/*
 * Declares the Room database with its notes and ads DAOs, and hands out one instance per process,
 * built on first request as file jolt_database.
 */
package com.zenvovo.phoneapp.data.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.actions2.AdsDao
import app.actions2.NotesDao

/** The app's Room database; AppDatabase_Impl is its hand-written generated part. */
abstract class AppDatabase : RoomDatabase() {
    abstract fun notesDao(): NotesDao

    abstract fun adsDao(): AdsDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): AppDatabase = instance ?: synchronized(this) {
            // Checked again under the lock, so threads that race past the first check still build
            // only one database.
            instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "jolt_database")
                .build().also { instance = it }
        }
    }
}
