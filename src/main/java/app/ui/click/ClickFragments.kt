package app.ui.click

import androidx.fragment.app.Fragment
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/** Call-screen click-action screens and call notes (fields injected by AppFragmentInjector). */
class ClickActionFragment : Fragment() {
    lateinit var settings: JoltPreference
}

class ClickSettingsFragment : Fragment() {
    lateinit var settings: JoltPreference
}

class CallNotesFragment : Fragment() {
    lateinit var settings: JoltPreference
}
