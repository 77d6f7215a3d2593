/*
 * Robolectric tests that drive the note editor, opened on an existing note with the update action.
 * The delete test first stores a note through the Room DAO so the editor has a real row to remove.
 * The call test grants the phone permission and a single SIM, then checks the shadow telecom's
 * outgoing calls after each tap.
 */
package com.zenvovo.phoneapp.ui.activities.notes

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.room.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import notes.NoteItem
import notes.NotesNumberBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.*

/** The note editor: delete, call back and close. */
@RunWith(RobolectricTestRunner::class)
class NotesActivityTest {
    // A getter rather than a field, so each use asks AppDatabase.getInstance(app) for the DAO
    // again.
    private val dao get() = AppDatabase.getInstance(app).notesDao()

    // The note goes in as the EXISTING_NOTE extra, so NoteItem has to be a type an Intent extra
    // accepts.
    private fun editor(note: NoteItem) = start<NotesActivity>(Intent().putExtra("EXISTING_NOTE", note).putExtra("NOTE_ACTION", "NOTE_UPDATE"))

    /** F05.9, F05.18: delete asks first; confirm deletes the open note and closes the editor. */
    @Test fun deleteNote() {
        // The note is read back by the key that insert returns, so it carries the stored id that
        // the final check looks up. Both database calls run on Dispatchers.IO inside runBlocking.
        val note = runBlocking(Dispatchers.IO) { dao.insert(NoteItem(title = "a")).let { dao.findById(it)!! } }
        val a = editor(note)
        a.findViewById<View>(R.id.deleteNote).tap()
        // Title and message are compared as one list, so a mismatch in either shows both.
        assertEquals(listOf(app.getString(R.string.delete_notes), app.getString(R.string.deleting_notes_from_device)), listOf(dialog().title, dialog().message))
        press()
        assertTrue(a.isFinishing)
        // The row is removed after the editor starts finishing, so the test polls until findById
        // returns null instead of checking once.
        until { runBlocking(Dispatchers.IO) { dao.findById(note.id) } == null }
    }

    /** F05.19, F05.20: call places the ticked call only when exactly one is ticked; close closes the editor. */
    @Test fun callAndClose() {
        grantPhone(); sims(1)
        val a = editor(NoteItem(1, "a", calls = listOf(NotesNumberBean("Bob", "5550100", 1), NotesNumberBean(null, "5550101", 2))))
        val ticks = a.findViewById<LinearLayout>(R.id.noteCalls)
        (0..1).forEach { (ticks.getChildAt(it) as CheckBox).isChecked = true }
        a.findViewById<View>(R.id.callNote).tap()
        // With both numbers ticked, the tap places no call.
        assertEquals(0, telecom.allOutgoingCalls.size)
        (ticks.getChildAt(1) as CheckBox).isChecked = false
        a.findViewById<View>(R.id.callNote).tap()
        pick(0)
        // single() fails unless exactly one call was placed. schemeSpecificPart drops the scheme,
        // leaving the first note number, the only one still ticked.
        assertEquals("5550100", telecom.allOutgoingCalls.single().address.schemeSpecificPart)
        logged("NR_ACTION_CALL_FROM_VIEW")
        a.findViewById<View>(R.id.closeNote).tap()
        assertTrue(a.isFinishing)
    }
}
