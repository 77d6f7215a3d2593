/*
 * Shows the starred contacts in a list built in code and opens one when its row is selected. Each
 * time the activity-wide contactsVersion changes, all contacts are read through ContactsHelper.
 * Back on the UI thread, only those with starred == 1 go to the adapter, and then ResultCallback
 * kind 2 is invoked with 0.
 */
package com.zenvovo.phoneapp.modules.dialer.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialer.adapters.ContactAdapter
import app.dialer.util.openContact
import app.dialogs.ResultCallback
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import helpers.CommonHelper
import helpers.ContactsHelper
import telecom.TelecomHelper
import viewmodel.DialerViewModel

/** The favourites tab of the main screen: the starred contacts; a tap opens one. */
class FavouritesFragment : Fragment() {
    lateinit var commonHelper: CommonHelper
    lateinit var telecomHelper: TelecomHelper
    lateinit var settings: JoltPreference
    lateinit var binding: Binding
    /**
     * Scoped to the activity, so this fragment sees the same contactsVersion as the other
     * fragments of that activity.
     */
    private val dialerViewModel: DialerViewModel by activityViewModels()
    /**
     * Only a selection action opens a contact, and every other action is ignored; requireContext
     * runs at tap time, while the fragment is attached.
     */
    private val adapter = ContactAdapter { action ->
        if (action is ContactAdapter.ContactAction.ContactSelectedAction) openContact(action.contact.id, requireContext())
    }

    class Binding(val list: RecyclerView)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context).apply { layoutManager = LinearLayoutManager(inflater.context) }
        list.adapter = adapter
        binding = Binding(list)
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound to the view's lifecycle, so the observer goes away with the view; LiveData replays
        // its current value, which fills the list as soon as the view starts.
        dialerViewModel.contactsVersion.observe(viewLifecycleOwner) {
            ContactsHelper(requireContext()).getContacts { all ->
                activity?.runOnUiThread {
                    adapter.submitContacts(all.filter { it.starred == 1 })
                    ResultCallback(this, 2).invoke(0)
                }
            }
        }
    }
}
