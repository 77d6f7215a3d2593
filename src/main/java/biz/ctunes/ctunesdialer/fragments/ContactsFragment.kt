package biz.ctunes.ctunesdialer.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.callbacks.MultiCallback
import app.dialogs.ContactsResultListener
import app.results.ResultDispatcher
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
        val toolbar: Toolbar = root.findViewById(R.id.contacts_toolbar)
    }

    fun contactsAdapter(): ContactAdapter = adapter

    fun getContactsAdapter(): ContactAdapter = adapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = Binding(inflater.inflate(R.layout.fragment_contacts, container, false))
        binding.list.layoutManager = LinearLayoutManager(inflater.context)
        binding.list.adapter = adapter
        // The toolbar acts on the contacts selected by a long press.
        binding.toolbar.menu.add(0, R.id.share_all, 0, R.string.share_all)
        binding.toolbar.menu.add(0, R.id.delete_all, 0, R.string.delete_all)
        binding.toolbar.setOnMenuItemClickListener(MultiCallback(this, 0))
        binding.root.findViewById<View>(R.id.contacts_exclude).setOnClickListener { excludeContacts() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialerViewModel.contactsVersion.observe(viewLifecycleOwner) { loadContacts() }
    }

    /** Hands the selected contacts to the exclude confirmation (none selected: exclude every contact). */
    fun excludeContacts() {
        val dispatcher = ResultDispatcher()
        dispatcher.addListener(ContactsResultListener(dispatcher, this))
        dispatcher.dispatch(ArrayList(adapter.selectedContacts()))
    }

    /** Reads the contacts off the main thread and lists them; an empty list shows the empty view. */
    fun loadContacts() {
        contactsHelper.getContacts { contacts ->
            activity?.runOnUiThread { DialogClickHandler(this, 1).invoke(contacts) }
        }
    }
}
