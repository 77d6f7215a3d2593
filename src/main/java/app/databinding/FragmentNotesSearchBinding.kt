/*
 * Binds the notes search screen, a LinearLayout root holding the search input, the placeholder
 * text and the results list. inflate inflates it and may attach it; bind finds each view by id and
 * wraps the input in SearchBar.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zenvovo.phoneapp.R

/** Binding of layout fragment_notes_search: the search field, the no-result text and the results. */
class FragmentNotesSearchBinding(
    private val rootView: LinearLayout,
    @JvmField val searchBar: SearchBar,
    @JvmField val placeholder: TextView,
    @JvmField val results: RecyclerView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    /**
     * SearchBar holds only the input field, which is found from the root like the other views.
     */
    class SearchBar(@JvmField val input: EditText)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentNotesSearchBinding {
            // Inflated unattached so the parent only supplies layout params.
            val root = inflater.inflate(R.layout.fragment_notes_search, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): FragmentNotesSearchBinding = FragmentNotesSearchBinding(
            root as LinearLayout, SearchBar(root.findViewById(R.id.input)), root.findViewById(R.id.placeholder), root.findViewById(R.id.results)
        )
    }
}
