package com.zenvovo.phoneapp.ui.activities.notes

import android.os.Bundle
import androidx.activity.viewModels
import app.calllog.ViewClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import viewmodel.CallHistoryRepository
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.actions.MultiActionLambda
import androidx.lifecycle.lifecycleScope
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.room.AppDatabase
import kotlinx.coroutines.launch
import notes.NoteItem
import notes.NotesNumberBean

/** Shows one call note for editing (extra EXISTING_NOTE) or a new one (NOTE_ACTION NOTE_ADD). */
class NotesActivity : AppCompatActivity() {
    var currentNote: NoteItem? = null

    /** A call of the note, picked to call back. */
    class SelectedCall(val name: String?, val number: String)

    /** The note's calls ticked on this screen. */
    class Selection {
        val selectedItems = ArrayList<SelectedCall>()
    }

    val selection = Selection()

    /** The notes state shared with the notes page (deletion). */
    val viewModelLazy = viewModels<CallHistoryRepository>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notes)
        @Suppress("DEPRECATION")
        currentNote = intent.getParcelableExtra("EXISTING_NOTE")
        currentNote?.let {
            findViewById<EditText>(R.id.noteTitle).setText(it.title)
            findViewById<EditText>(R.id.noteText).setText(it.note)
        }
        findViewById<android.view.View>(R.id.saveNote).setOnClickListener { save() }
        findViewById<android.view.View>(R.id.closeNote).setOnClickListener(app.listeners.ViewClickListener(this, 5))
        val delete = findViewById<android.view.View>(R.id.deleteNote)
        delete.visibility = if (currentNote == null) android.view.View.GONE else android.view.View.VISIBLE
        delete.setOnClickListener { MaterialAlertDialogBuilder(this).also { MultiActionLambda(this, 6).invoke(it) }.show() }
        showCalls()
    }

    /** Lists the note's calls to tick; with exactly one ticked, the call button calls it back. */
    private fun showCalls() {
        val list = findViewById<android.widget.LinearLayout>(R.id.noteCalls)
        for (call in currentNote?.calls.orEmpty()) {
            val number = call.number ?: continue
            val picked = SelectedCall(call.name, number)
            list.addView(android.widget.CheckBox(this).apply {
                text = listOfNotNull(call.name, number).distinct().joinToString(" · ")
                setOnCheckedChangeListener { _, checked -> if (checked) selection.selectedItems.add(picked) else selection.selectedItems.remove(picked) }
            })
        }
        findViewById<android.view.View>(R.id.callNote).setOnClickListener(ViewClickListener(this, 4))
    }

    /**
     * Stores the note: an open note is updated; a new one is added with where it came from
     * (NOTE_FROM) and, from a call, the call's type, time and numbers (CALL_TYPE, CALL_TIME,
     * CALL_NUMBER). The screen closes once it is stored.
     */
    private fun save() {
        val dao = AppDatabase.getInstance(this).notesDao()
        val title = findViewById<EditText>(R.id.noteTitle).text.toString()
        val text = findViewById<EditText>(R.id.noteText).text.toString()
        val now = System.currentTimeMillis()
        val open = currentNote
        lifecycleScope.launch {
            if (open != null) dao.update(open.copy(title = title, note = text, updatedOn = now))
            else {
                @Suppress("UNCHECKED_CAST", "DEPRECATION")
                val calls = intent.getSerializableExtra("CALL_NUMBER") as List<NotesNumberBean>?
                dao.insert(
                    NoteItem(
                        title = title, note = text, notesFrom = intent.getStringExtra("NOTE_FROM"), calls = calls,
                        callType = intent.getIntExtra("CALL_TYPE", 0), callTimeInMillis = intent.getLongExtra("CALL_TIME", 0),
                        createdOn = now, updatedOn = now
                    )
                )
            }
            finish()
        }
    }

    companion object {
        const val REQUEST_CODE = 1044
    }
}
