package com.zenvovo.phoneapp.ui.activities.notes

import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.zenvovo.phoneapp.R
import notes.NoteItem

/** Shows one call note for editing (extra EXISTING_NOTE) or a new one (NOTE_ACTION NOTE_ADD). */
class NotesActivity : AppCompatActivity() {
    var currentNote: NoteItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notes)
        @Suppress("DEPRECATION")
        currentNote = intent.getParcelableExtra("EXISTING_NOTE")
        currentNote?.let {
            findViewById<EditText>(R.id.noteTitle).setText(it.title)
            findViewById<EditText>(R.id.noteText).setText(it.note)
        }
    }

    companion object {
        const val REQUEST_CODE = 1044
    }
}
