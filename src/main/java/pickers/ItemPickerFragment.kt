package pickers

import androidx.fragment.app.Fragment
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/** An item picker (fields injected by AppFragmentInjector). */
class ItemPickerFragment : Fragment() {
    lateinit var settings: JoltPreference
}
