package biz.ctunes.ctunesdialer.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.callbacks.DialogClickHandler
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialer.adapters.ContactAdapter
import app.dialer.util.openContact
import com.zenvovo.phoneapp.R
import helpers.CommonHelper
import helpers.ContactsHelper
import telecom.TelecomHelper
import viewmodel.DialerViewModel

/** The contacts tab of the main screen: every contact by name; a tap opens it, a long press selects. */
class ContactsFragment : Fragment() {
    lateinit var commonHelper: CommonHelper
    lateinit var telecomHelper: TelecomHelper
    val contactsHelper by lazy { ContactsHelper(requireContext()) }
    private val dialerViewModel: DialerViewModel by activityViewModels()
    private val adapter = ContactAdapter { action ->
        if (action is ContactAdapter.ContactAction.ContactSelectedAction) openContact(action.contact.id, requireContext())
    }
    lateinit var binding: Binding

    class EmptyView(val root: View)

    class Binding(val root: View) {
        val list: RecyclerView = root.findViewById(R.id.contacts_list)
        val emptyView = EmptyView(root.findViewById(R.id.contacts_empty))
    }

    fun contactsAdapter(): ContactAdapter = adapter

    fun getContactsAdapter(): ContactAdapter = adapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = Binding(inflater.inflate(R.layout.fragment_contacts, container, false))
        binding.list.layoutManager = LinearLayoutManager(inflater.context)
        binding.list.adapter = adapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialerViewModel.contactsVersion.observe(viewLifecycleOwner) { loadContacts() }
    }

    /** Reads the contacts off the main thread and lists them; an empty list shows the empty view. */
    fun loadContacts() {
        contactsHelper.getContacts { contacts ->
            activity?.runOnUiThread { DialogClickHandler(this, 1).invoke(contacts) }
        }
    }
}
