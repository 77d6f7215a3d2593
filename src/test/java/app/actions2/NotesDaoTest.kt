package app.actions2

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.zenvovo.phoneapp.data.model.AffiliateAd
import com.zenvovo.phoneapp.data.model.ExpiryDate
import com.zenvovo.phoneapp.data.repo.JoltNotesRepo
import com.zenvovo.phoneapp.data.room.AppDatabase
import dbaccess.DbAccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import notes.NoteItem
import notes.NotesNumberBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.app

/** The app database's notes and ads DAOs, through the notes repository where the app uses one. */
@RunWith(RobolectricTestRunner::class)
class NotesDaoTest {
    private val db get() = AppDatabase.getInstance(app)
    private val dao get() = db.notesDao()
    private val repo get() = JoltNotesRepo(app)

    private fun io(block: suspend () -> Unit) = runBlocking(Dispatchers.IO) { db.clearAllTables(); block() }

    /** The database outlives the test (a static instance): later tests find it empty. */
    @After fun clear() = io {}

    /** F05.1, F05.2, F05.5: insert (id 0 gets a new key), update, find, delete; the backup reads all notes newest first, calls included. */
    @Test fun writeAndRead() = io {
        val calls = listOf(NotesNumberBean("Bob", "5550100", 1))
        val id = dao.insert(NoteItem(title = "a", calls = calls, notified = true))
        val id2 = dao.insert(NoteItem(title = "b"))
        dao.update(dao.findById(id)!!.copy(note = "text"))
        val all = repo.getAllNotes()
        assertEquals(listOf(id2, id), all.map { it.id })
        assertEquals(NoteItem(id, "a", "text", calls = calls, notified = true), all[1])
        assertNull(all[0].calls)
        dao.delete(all[0])
        dao.updateAll(listOf(all[1].copy(title = "c")))
        assertNull(dao.findById(id2))
        assertEquals("c", dao.findById(id)!!.title)
    }

    /** F05.3, F05.7: restored notes are added as new rows; pending reminders are the unnotified ones with a time; the cache writes a list. */
    @Test fun remindersAndRestore() = io {
        repo.restoreAddNotes(listOf(NoteItem(7, "due", reminderTimeMillis = 5), NoteItem(7, "done", reminderTimeMillis = 5, notified = true), NoteItem(title = "none")))
        assertEquals(3, repo.getAllNotes().size)
        assertEquals(listOf("due"), dao.getPendingReminders().map { it.title })
        DbAccess.performSuspending<Unit>(db, ExpandToggleLambda(0, NotesCache(dao), listOf(NoteItem(title = "cached"))), false, true)
        assertEquals("cached", repo.getAllNotes().first().title)
    }

    /** F05.24: affiliate ads come back ordered by id, the expiry date read from its JSON. */
    @Test fun affiliateAds() = io {
        DbAccess.performSuspending<Unit>(db, { c: SQLiteConnection ->
            c.execSQL("INSERT INTO AffiliateAd (title, expiryDate, id) VALUES ('b', NULL, '2'), ('a', '{\"day\":1,\"month\":2,\"year\":2030}', '1')")
        }, false, true)
        assertEquals(listOf(AffiliateAd(null, "a", null, null, null, ExpiryDate(1, 2, 2030), "1"), AffiliateAd(null, "b", null, null, null, null, "2")),
            db.adsDao().getAll())
    }
}
