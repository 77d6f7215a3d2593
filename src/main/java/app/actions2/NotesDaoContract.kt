/*
 * Declares the notes DAO: suspend writes and queries, one LiveData stream of all notes and one
 * non-suspend read of every note.
 */
package app.actions2

import androidx.lifecycle.LiveData
import notes.NoteItem

/** The notes DAO of the app database (table jolt_notes_table). */
interface NotesDaoContract {
    suspend fun insert(item: NoteItem): Long
    suspend fun insertAll(items: List<NoteItem>)
    suspend fun update(note: NoteItem)
    suspend fun delete(note: NoteItem)
    suspend fun updateAll(notes: List<NoteItem>)
    suspend fun getPendingReminders(): List<NoteItem>
    suspend fun findById(id: Long): NoteItem?
    suspend fun search(query: String): List<NoteItem>
    /**
     * Not a suspend function; updates reach the caller through the returned LiveData.
     */
    fun observeChanges(): LiveData<List<NoteItem>>
    fun getAllNotesBlocking(): List<NoteItem>
}
