/*
 * Binds layout note_item, a LinearLayout row with a selection checkbox, the note's title and its
 * text. inflate inflates the row and may attach it; bind finds the three views by id.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.zenvovo.phoneapp.R

class NoteItemBinding(
    private val rootView: LinearLayout,
    @JvmField val selected: CheckBox,
    @JvmField val title: TextView,
    @JvmField val note: TextView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NoteItemBinding {
            val root = inflater.inflate(R.layout.note_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The root must be a LinearLayout and every id must be present, or the cast or a null view
         * makes this throw.
         */
        @JvmStatic
        fun bind(root: View): NoteItemBinding = NoteItemBinding(
            root as LinearLayout, root.findViewById(R.id.selected), root.findViewById(R.id.title), root.findViewById(R.id.note)
        )
    }
}
