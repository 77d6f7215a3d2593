/*
 * Holds three listener screens that have no views of their own, each with a JoltPreference set
 * from outside.
 */
package app.ui.listeners

import androidx.fragment.app.Fragment
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/** Listener screens (fields injected by AppFragmentInjector). */
class ListenerFragment : Fragment() {
    /**
     * This is lateinit, so reading it before it has been injected throws.
     */
    lateinit var settings: JoltPreference
}

class ListenerOptionsFragment : Fragment() {
    lateinit var settings: JoltPreference
}

class ListenerSettingsFragment : Fragment() {
    lateinit var settings: JoltPreference
}
