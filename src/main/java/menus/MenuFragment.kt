package menus

import androidx.fragment.app.Fragment
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/** A menu screen (fields injected by AppFragmentInjector). */
class MenuFragment : Fragment() {
    lateinit var settings: JoltPreference
}
