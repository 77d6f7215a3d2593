package extras

import androidx.fragment.app.Fragment
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/** The extra-information screens (fields injected by AppFragmentInjector). */
class ExtraInfoFragment : Fragment() {
    lateinit var settings: JoltPreference
}

class ExtraSettingsFragment : Fragment() {
    lateinit var settings: JoltPreference
}
