package app.callbacks3

import android.content.Intent
import com.zenvovo.phoneapp.modules.dialer.fragments.NotesFragment
import com.zenvovo.phoneapp.ui.activities.notes.NotesActivity

/** Kind 3 (the only kind the code builds): the new-note warning was confirmed; the note editor opens for a new note. */
class DialogActionLambda(val target: Any, val kind: Int) : (Any?) -> Any? {
    override fun invoke(dialog: Any?): Any? {
        val fragment = target as NotesFragment
        fragment.startActivity(
            Intent(fragment.requireContext(), NotesActivity::class.java)
                .putExtra("NOTE_ACTION", "NOTE_ADD").putExtra("NOTE_FROM", "NOTE_FROM_MANUAL")
        )
        return Unit
    }
}
