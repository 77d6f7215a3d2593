package com.zenvovo.phoneapp.modules.dialer.fragments

import android.view.View
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.room.AppDatabase
import com.zenvovo.phoneapp.modules.incallui.MainCallActivity
import com.zenvovo.phoneapp.ui.activities.notes.NotesActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import notes.NoteItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.*

/** The call-notes panel of the call screen, and the notes search. */
@RunWith(RobolectricTestRunner::class)
class NotesFragmentTest {
    private fun store(vararg notes: NoteItem) = runBlocking(Dispatchers.IO) {
        AppDatabase.getInstance(app).run { clearAllTables(); notes.forEach { notesDao().insert(it) } }
    }

    /** The database outlives the test (a static instance): later tests find it empty. */
    @After fun clear() = store()

    /** The notes panel as the call screen's notes bar shows it, once it lists [count] notes. */
    private fun panel(count: Int): Pair<MainCallActivity, NotesFragment> {
        val screen = start<MainCallActivity>()
        screen.findViewById<View>(R.id.showNotes).tap()
        val f = screen.supportFragmentManager.findFragmentByTag("call_notes") as NotesFragment
        until { f.notesAdapter.itemCount == count }
        return screen to f
    }

    private fun NotesFragment.tapId(id: Int) = requireView().findViewById<View>(id).tap()

    private fun titles(f: NotesFragment) = f.notesAdapter.currentList.map { it.title }

    /** F05.6, F05.15, F05.8: the panel lists the notes newest first; a tap opens one; a long press selects until done. */
    @Test fun listOpenSelect() {
        store(NoteItem(title = "a"), NoteItem(title = "b"))
        val (screen, f) = panel(2)
        assertEquals(listOf("b", "a"), titles(f))
        f.binding.notesList.row(0).tap()
        val open = nextIntent(screen)!!
        @Suppress("DEPRECATION")
        assertEquals(listOf("NOTE_UPDATE", "b"), listOf(open.getStringExtra("NOTE_ACTION"), open.getParcelableExtra<NoteItem>("EXISTING_NOTE")!!.title))
        f.binding.notesList.row(1).longTap()
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(f.binding.addNewNote.visibility, f.binding.toolbarLayout.appt.visibility))
        assertTrue(f.notesAdapter.selectionMode && f.notesAdapter.selectedItems.size == 1)
        f.binding.toolbarLayout.done.tap()
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(f.binding.addNewNote.visibility, f.binding.toolbarLayout.appt.visibility))
        assertTrue(!f.notesAdapter.selectionMode && f.notesAdapter.selectedItems.isEmpty())
    }

    /** F05.10, F05.17, F05.16: add opens a new note by hand; a filter keeps its notes, and then add warns first. */
    @Test fun addAndFilter() {
        store(NoteItem(title = "call", notesFrom = "NOTE_FROM_CALL"), NoteItem(title = "hand", notesFrom = "NOTE_FROM_MANUAL"))
        val (screen, f) = panel(2)
        val added = { nextIntent(screen)!!.run { listOf(component!!.className, getStringExtra("NOTE_ACTION"), getStringExtra("NOTE_FROM")) } }
        f.binding.addNewNote.tap()
        assertEquals(listOf(NotesActivity::class.java.name, "NOTE_ADD", "NOTE_FROM_MANUAL"), added())
        logged("NR_ADD_MANUALLY")
        f.tapId(R.id.notesFilter)
        pick(1)
        assertEquals(1, prefs.getInt("NOTES_FILTER", 0))
        until { titles(f) == listOf("call") }
        f.binding.addNewNote.tap()
        assertEquals(app.getString(R.string.new_note_warning, app.getString(R.string.notes_filter_calls)), dialog().message)
        press()
        assertEquals(listOf(NotesActivity::class.java.name, "NOTE_ADD", "NOTE_FROM_MANUAL"), added())
    }

    /** F05.11, F05.12: "all notes" opens the notes page; close hides the panel. */
    @Test fun openAndClose() {
        store()
        val (screen, f) = panel(0)
        f.tapId(R.id.openNotes)
        assertEquals(NotesActivity::class.java.name, nextStarted(screen))
        f.tapId(R.id.closeNotes)
        assertEquals(View.GONE, f.requireView().visibility)
    }

    /** F05.4, F05.14, F05.13: search matches title or text; no hit shows the placeholder; clear empties the query and lists all. */
    @Test fun search() {
        store(NoteItem(title = "Call Bob"), NoteItem(title = "x", note = "bob's number"), NoteItem(title = "Alice"))
        val s = NotesSearchFragment()
        start<NotesActivity>().supportFragmentManager.beginTransaction().add(android.R.id.content, s).commitNow()
        val found = { s.featuredAdapter.value.currentList.map { it.title!! }.sorted() }
        s.binding.searchBar.input.setText("bob")
        until { found() == listOf("Call Bob", "x") }
        s.binding.searchBar.input.setText("zzz")
        until { s.binding.placeholder.visibility == View.VISIBLE }
        s.requireView().findViewById<View>(R.id.clearSearch).tap()
        assertEquals("", s.binding.searchBar.input.text.toString())
        until { found().size == 3 }
        assertEquals(View.GONE, s.binding.placeholder.visibility)
    }
}
