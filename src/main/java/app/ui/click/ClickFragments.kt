/*
 * Holds three call-screen fragments whose JoltPreference fields are set from outside after
 * creation. Only the notes bar fragment builds a view. It inflates the bar, wraps the root in a
 * small binding, hooks up the add-note and show-notes buttons, and passes the navigation-bar
 * bottom inset to a handler each time insets are applied.
 */
package app.ui.click

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import app.ui.listeners.DialogClickListener
import app.ui.listeners.DispatchingFunction
import app.ui.listeners.NavigationClickListener
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/** Call-screen click-action screens and call notes (fields injected by AppFragmentInjector). */
class ClickActionFragment : Fragment() {
    /**
     * This is lateinit, so reading it before it has been injected throws.
     */
    lateinit var settings: JoltPreference
}

class ClickSettingsFragment : Fragment() {
    lateinit var settings: JoltPreference
}

class CallNotesFragment : Fragment() {
    lateinit var settings: JoltPreference

    /**
     * Holds only the root; the buttons are looked up by id in onViewCreated.
     */
    class Binding(val root: LinearLayout)

    lateinit var binding: Binding

    /** The call screen's notes bar: add a note on the call, or show the notes. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.call_notes_bar, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assumes the call_notes_bar layout's root is a LinearLayout; any other root makes this
        // cast throw.
        binding = Binding(view as LinearLayout)
        view.findViewById<View>(R.id.addNote).setOnClickListener(NavigationClickListener(this, 2))
        view.findViewById<View>(R.id.showNotes).setOnClickListener(DialogClickListener(this, 2))
        // Built once, then reused for every insets dispatch.
        val insets = DispatchingFunction(this, 2)
        // Runs on each insets pass, such as rotation or the bar showing or hiding, and hands over
        // only the bottom navigation-bar inset.
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, i ->
            insets(i.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
            // The insets are returned unchanged, so child views still receive them.
            i
        }
    }
}
