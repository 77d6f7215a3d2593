/*
 * Binds the notes screen: the FrameLayout root, the notes list, the add button and the selection
 * bar's views, which are grouped in ToolbarLayout. inflate inflates the layout and may attach it,
 * then bind finds every view by id, starting from the root.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zenvovo.phoneapp.R

/** Binding of layout fragment_notes: the notes list, the add button and the selection bar. */
class FragmentNotesBinding(
    private val rootView: FrameLayout,
    @JvmField val notesList: RecyclerView,
    @JvmField val addNewNote: FloatingActionButton,
    @JvmField val toolbarLayout: ToolbarLayout
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    /** The selection bar: [appt] holds the selection actions, [done] leaves selection mode. */
    class ToolbarLayout(@JvmField val appt: LinearLayout, @JvmField val done: Button)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentNotesBinding {
            val root = inflater.inflate(R.layout.fragment_notes, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * appt and done are searched across the whole layout rather than inside a toolbar view, so
         * the first view with each id is taken. A missing one throws when ToolbarLayout is built.
         */
        @JvmStatic
        fun bind(root: View): FragmentNotesBinding = FragmentNotesBinding(
            root as FrameLayout, root.findViewById(R.id.notesList), root.findViewById(R.id.addNewNote),
            ToolbarLayout(root.findViewById(R.id.appt), root.findViewById(R.id.done))
        )
    }
}
