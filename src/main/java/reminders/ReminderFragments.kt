package reminders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.handlers.ClickActionHandler
import app.ui.handlers.MultiClickListener
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/** The note-reminder screens (fields injected by AppFragmentInjector). */
class ReminderFragment : Fragment() {
    lateinit var settings: JoltPreference

    /** What the host does with the sheet's buttons. */
    interface Callback {
        /** "Remind me" was tapped; [view] is the button, to anchor a time picker on. */
        fun remindMe(view: View)

        /** The other action (close / later) was tapped. */
        fun onAction()
    }

    class Binding(root: View) {
        val remindMe: View = root.findViewById(R.id.remindMe)
        val action: View = root.findViewById(R.id.reminderAction)
    }

    var callback: Callback? = null
    lateinit var binding: Binding

    companion object {
        const val REQUEST_CODE = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_reminder, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = Binding(view)
        binding.remindMe.setOnClickListener(MultiClickListener(this, 2))
        binding.action.setOnClickListener(ClickActionHandler(this, 2))
    }
}

class ReminderListFragment : Fragment() {
    lateinit var settings: JoltPreference
}

class ReminderEditFragment : Fragment() {
    lateinit var settings: JoltPreference
}
