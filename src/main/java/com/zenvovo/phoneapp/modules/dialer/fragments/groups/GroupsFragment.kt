/*
 * Lists the contacts groups with their member counts, filtered by the search text. loadGroups
 * reads the groups that are not marked deleted from the contacts provider on the IO dispatcher. It
 * then fetches all contacts, stores them in the activity-wide CallHistoryRepository, and hands the
 * groups to ActionLambda kind 3 on the main thread. The list redraws whenever the repository's
 * groups change. The adapter recomputes the filtered list from groups and the current text on
 * every count and bind, and a tap navigates to the group's detail.
 */
package com.zenvovo.phoneapp.modules.dialer.fragments.groups

import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.contacts.ActionLambda
import helpers.ContactsHelper
import viewmodel.CallHistoryRepository
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialer.util.queryCursor
import app.model.ContactGroup
import app.ui.handlers.ClickActionHandler
import app.ui.handlers.ViewClickListener
import app.util.getLongValue
import app.util.getStringValue
import helpers.CommonHelper
import com.zenvovo.phoneapp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import telecom.TelecomHelper

/** The contacts groups, filtered by the search field (helpers injected by AppFragmentInjector). */
class GroupsFragment : Fragment() {
    lateinit var commonHelper: CommonHelper
    lateinit var telecomHelper: TelecomHelper

    class SearchBar(val searchField: EditText)

    /**
     * Looks each view up once in the inflated layout, so every id must exist there.
     */
    class Binding(root: View) {
        val searchBar = SearchBar(root.findViewById(R.id.searchField))
        val newGroup: View = root.findViewById(R.id.newGroup)
        val clearSearch: View = root.findViewById(R.id.clearSearch)
        val list: RecyclerView = root.findViewById(R.id.groupsList)
    }

    lateinit var binding: Binding
    /**
     * Replaced as a whole from the view model; it stays empty until the first emission.
     */
    var groups: List<ContactGroup> = emptyList()
    private val historyViewModel: CallHistoryRepository by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_groups, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = Binding(view)
        binding.list.layoutManager = LinearLayoutManager(view.context)
        binding.list.adapter = adapter
        // A redraw is enough, because shown() reads the text afresh each time.
        binding.searchBar.searchField.doAfterTextChanged { adapter.notifyDataSetChanged() }
        // After loadGroups, only this observer brings the new groups into the list.
        historyViewModel.groups.observe(viewLifecycleOwner) {
            groups = it
            adapter.notifyDataSetChanged()
        }
        binding.newGroup.setOnClickListener(ClickActionHandler(this, 3))
        binding.clearSearch.setOnClickListener(ViewClickListener(this, 3))
        // The groups are read again each time the view is created.
        loadGroups()
    }

    /** Reads the groups from the contacts provider again, then counts their members (ActionLambda kind 3). */
    fun loadGroups() {
        val context = requireContext()
        lifecycleScope.launch {
            val read = withContext(Dispatchers.IO) {
                val list = ArrayList<ContactGroup>()
                // DELETED = 0 leaves out groups the provider still keeps but has marked as
                // deleted.
                context.queryCursor(
                    ContactsContract.Groups.CONTENT_URI,
                    arrayOf(ContactsContract.Groups._ID, ContactsContract.Groups.TITLE),
                    "${ContactsContract.Groups.DELETED} = 0"
                ) { list.add(ContactGroup(it.getLongValue(ContactsContract.Groups._ID), it.getStringValue(ContactsContract.Groups.TITLE))) }
                list
            }
            ContactsHelper(context).getContacts { contacts ->
                historyViewModel.contacts.postValue(contacts)
                // The counts are read from the posted value, so they wait for it on the main thread.
                binding.list.post {
                    // Setting the value directly makes it current right away, whether or not the
                    // earlier postValue has landed yet.
                    historyViewModel.contacts.value = contacts
                    // ActionLambda receives a fresh ArrayList copy of the groups just read.
                    ActionLambda(historyViewModel, 3).invoke(ArrayList(read))
                }
            }
        }
    }

    private fun shown(): List<ContactGroup> {
        val query = binding.searchBar.searchField.text.toString().trim()
        // An empty query matches every group, since every name contains ""; "fam" matches both
        // "Family" and "MY FAMILY".
        return groups.filter { it.name.contains(query, ignoreCase = true) }
    }

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        // Filters again on every call, so the count always follows the current text.
        override fun getItemCount() = shown().size

        // The row layout's root must be a TextView, because onBindViewHolder casts itemView to
        // one.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_blocked_number, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The position indexes the filtered list, so the same position can mean a different
            // group after the text changes.
            val group = shown()[position]
            (holder.itemView as TextView).text = "${group.name} (${group.contactsCount})"
            // A tap opens the group's members.
            holder.itemView.setOnClickListener {
                // The keys match the arguments GroupDetailFragment reads to build its group.
                findNavController().navigate(R.id.nav_group_detail, bundleOf("GROUP_ID" to group.id, "GROUP_TITLE" to group.name))
            }
        }
    }
}
