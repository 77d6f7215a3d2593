/*
 * Shows a caller's name and call status, with the number taken from the NUMBER argument.
 * onCreateView inflates the layout and keeps the four views. onViewCreated starts a thread that
 * runs NumberLookupTask, then fetches the status from CallStatusServer. The result is handed to
 * DialogActionHandler on the UI thread.
 */
package contactinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.contacts.ContactStore
import app.contacts.NumberLookupTask
import app.dialogs.DialogActionHandler
import app.dialogs.DialogNavigationHandler
import callstatus.CallStatusServer
import com.zenvovo.phoneapp.data.model.CallStatus
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import com.zenvovo.phoneapp.R

/** A caller's contact name and the call status they share on the call-status service (argument NUMBER). */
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
        // Without a NUMBER argument nothing is loaded.
        val number = arguments?.getString("NUMBER") ?: return
        val store = ContactStore(requireContext())
        // A missing token is sent as an empty string.
        val token = JoltPreference(requireContext()).inner.getString("CALL_STATUS_TOKEN", null) ?: ""
        Thread {
            // Runs on the same thread before the network call, so the lookup finishes first.
            NumberLookupTask(DialogNavigationHandler(this, 2), store, number).invoke()
            val response = CallStatusServer().getCallStatus(number, token)
            // An unsuccessful response passes null on to the handler.
            val status = if (response.isSuccessful()) response.data as CallStatus? else null
            // Skipped when the fragment is no longer attached to an activity.
            activity?.runOnUiThread { DialogActionHandler(this, 2).invoke(status) }
        }.start()
    }
}
