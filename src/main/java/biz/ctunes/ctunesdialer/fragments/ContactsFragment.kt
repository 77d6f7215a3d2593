package biz.ctunes.ctunesdialer.fragments

import android.Manifest
import android.os.Bundle
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.contactlist.ContactAdapter
import app.dialer.util.hasPermission
import app.dialer.util.openContact
import app.dialer.util.queryCursor
import app.util.getIntValue
import app.util.getStringValue
import helpers.CommonHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import telecom.TelecomHelper
import viewmodel.DialerViewModel

/** The contacts tab: every contact with a number, by name; a tap opens the contact. */
class ContactsFragment : Fragment() {
    lateinit var commonHelper: CommonHelper
    lateinit var telecomHelper: TelecomHelper

    private val dialerViewModel: DialerViewModel by activityViewModels()
    val contactsAdapter = ContactAdapter(emptyList()) { action ->
        if (action is ContactAdapter.Action.ContactSelectedAction) openContact(action.contact.contactId, requireContext())
    }

    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = contactsAdapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialerViewModel.contactsVersion.observe(viewLifecycleOwner) { loadContacts() }
    }

    fun loadContacts() {
        val context = requireContext()
        if (!context.hasPermission(Manifest.permission.READ_CONTACTS)) return
        viewLifecycleOwner.lifecycleScope.launch {
            val items = withContext(Dispatchers.IO) {
                val seen = LinkedHashMap<Int, ContactAdapter.ContactListItem>()
                context.queryCursor(
                    Phone.CONTENT_URI, arrayOf(Phone.CONTACT_ID, Phone.DISPLAY_NAME_PRIMARY, Phone.NUMBER),
                    sortOrder = "${Phone.DISPLAY_NAME_PRIMARY} COLLATE NOCASE"
                ) {
                    val id = it.getIntValue(Phone.CONTACT_ID)
                    if (id !in seen) seen[id] = ContactAdapter.ContactListItem(id, it.getStringValue(Phone.DISPLAY_NAME_PRIMARY), it.getStringValue(Phone.NUMBER))
                }
                seen.values.toList()
            }
            contactsAdapter.data = items
            contactsAdapter.notifyDataSetChanged()
        }
    }
}
