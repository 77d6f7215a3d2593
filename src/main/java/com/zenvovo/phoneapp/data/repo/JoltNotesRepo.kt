package com.zenvovo.phoneapp.data.repo

import android.content.Context
import com.zenvovo.phoneapp.data.room.AppDatabase
import notes.NoteItem

/** The call notes (table jolt_notes_table of the app database). */
class JoltNotesRepo(context: Context) {
    private val dao = AppDatabase.getInstance(context).notesDao()

    fun getAllNotes(): List<NoteItem> = dao.getAllNotesBlocking()

    /** Adds restored notes as new rows, so they never overwrite the notes already here. */
    suspend fun restoreAddNotes(notes: List<NoteItem>) = dao.insertAll(notes.map { it.copy(id = 0) })
}
