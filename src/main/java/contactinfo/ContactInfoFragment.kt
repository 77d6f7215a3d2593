package contactinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.contacts.ContactStore
import app.contacts.NumberLookupTask
import app.dialogs.DialogNavigationHandler
import com.zenvovo.phoneapp.R

/** A caller's contact name and shared call status (argument NUMBER). */
class ContactInfoFragment : Fragment() {
    var nameView: TextView? = null
    var emojiView: TextView? = null
    var statusView: TextView? = null
    var statusCard: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.contact_info, container, false)
        nameView = view.findViewById(R.id.contact_info_name)
        emojiView = view.findViewById(R.id.contact_info_emoji)
        statusView = view.findViewById(R.id.contact_info_status)
        statusCard = view.findViewById(R.id.contact_info_status_card)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val number = arguments?.getString("NUMBER") ?: return
        val store = ContactStore(requireContext())
        Thread { NumberLookupTask(DialogNavigationHandler(this, 2), store, number).invoke() }.start()
    }
}
