package reminders

import androidx.fragment.app.Fragment
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/** The note-reminder screens (fields injected by AppFragmentInjector). */
class ReminderFragment : Fragment() {
    lateinit var settings: JoltPreference
}

class ReminderListFragment : Fragment() {
    lateinit var settings: JoltPreference
}

class ReminderEditFragment : Fragment() {
    lateinit var settings: JoltPreference
}
