/*
 * Shows one contacts group, taken from the GROUP_ID and GROUP_TITLE arguments, with its members as
 * checkboxes and the call screen assigned to it. Members are read from the contacts provider's
 * Data rows on a background thread and copied into members on the main thread, and the adapter
 * reads that list directly. Adding picked contacts and removing selected ones both write
 * GroupMembership rows in one ContentProviderOperation batch. Adding reloads the members, while
 * removing only clears the selection and sets needsRefresh. The assignment lives in
 * AssignedContactsRepo; onCreateView reads it on the IO dispatcher, and saveAssignment replaces it
 * and redraws the call-screen card.
 */
package com.zenvovo.phoneapp.modules.dialer.fragments.groups

import helpers.CommonHelper
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import telecom.TelecomHelper
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import app.callbacks.MenuActionHandler
import androidx.lifecycle.lifecycleScope
import app.actions2.MultiCaseLambda
import com.zenvovo.phoneapp.data.repo.AssignedContactsRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.AssignedContacts
import contacts.LocalContact
import android.content.ContentProviderOperation
import android.provider.ContactsContract.CommonDataKinds.GroupMembership
import android.provider.ContactsContract.Data
import models.Group
import app.ui.handlers.ClickHandler
import app.ui.events.ActionClickListener
import androidx.activity.result.contract.ActivityResultContracts

/** A contact group: its members (selectable) and the call screen assigned to the group. */
class GroupDetailFragment : Fragment() {
    lateinit var commonHelper: CommonHelper
    lateinit var telecomHelper: TelecomHelper
    lateinit var settings: JoltPreference
    /**
     * Null until an assignment has been loaded or saved.
     */
    var assignedContacts: AssignedContacts? = null
    /**
     * Replaced only on the main thread, inside loadContacts' post; the adapter and selectedContact
     * read it in place.
     */
    val members = ArrayList<LocalContact>()
    private val membersAdapter = MembersAdapter()
    /**
     * Set in onCreateView, which loadContacts and showCallScreen rely on, so neither may run
     * before it.
     */
    private lateinit var root: View

    fun membersAdapter(): MembersAdapter = membersAdapter

    /** The group shown (arguments GROUP_ID, GROUP_TITLE). */
    val group: Group by lazy { Group(arguments?.getLong("GROUP_ID"), arguments?.getString("GROUP_TITLE") ?: "") }

    /** Takes the selected members out of group [groupId] in the device's contacts; the list then needs a refresh. */
    fun updateGroup(groupId: Long) {
        val ops = ArrayList<ContentProviderOperation>()
        // Unchecking a box stores false rather than removing the key, so only true entries become
        // deletes; for example {12: true, 15: false} gives one delete, for contact 12.
        for (i in 0 until membersAdapter.selections.size()) if (membersAdapter.selections.valueAt(i)) {
            // The selection matches contact id, membership mimetype and group row id together, so
            // the contact's memberships in other groups and its other data rows stay.
            ops.add(ContentProviderOperation.newDelete(Data.CONTENT_URI).withSelection(
                "${Data.CONTACT_ID} = ? AND ${Data.MIMETYPE} = ? AND ${GroupMembership.GROUP_ROW_ID} = ?",
                arrayOf(membersAdapter.selections.keyAt(i).toString(), GroupMembership.CONTENT_ITEM_TYPE, groupId.toString())).build())
        }
        // A failing batch is only printed, and the selection is cleared below in either case; an
        // empty list of operations applies nothing.
        try {
            requireContext().contentResolver.applyBatch("com.android.contacts", ops)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        membersAdapter.selections.clear()
        membersAdapter.needsRefresh = true
    }

    /** Nothing is selected any more: the rows show it. */
    fun updateSelectionViews() = membersAdapter.refresh()

    /** The one member selected, if exactly one is. */
    val selectedContact: LocalContact?
        get() = members.filter { membersAdapter.selections.get(it.id) }.singleOrNull()

    /** Picks contacts to add to the group (the picker's result holds their ids). */
    val contactPickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val ids = result.data?.getSerializableExtra("CONTACT_IDS") as? List<*> ?: return@registerForActivityResult
        // Only Int ids are kept, so a list like [3, 7L, "x"] adds only contact 3.
        addMembers(ids.filterIsInstance<Int>())
    }

    /** Puts the contacts [contactIds] into the group in the device's contacts, then reads the members again. */
    fun addMembers(contactIds: List<Int>) {
        // Without a group id, nothing is added and nothing is reloaded.
        val groupId = group.id ?: return
        val resolver = requireContext().contentResolver
        val ops = ArrayList<ContentProviderOperation>()
        // Contacts already among members, as last loaded, are skipped, so a repeated pick inserts
        // no second membership row.
        for (contactId in contactIds) if (members.none { it.id == contactId }) {
            // A membership row needs a raw contact id, so the first raw contact the query returns
            // is used; a contact with no raw contact gets no row.
            resolver.query(android.provider.ContactsContract.RawContacts.CONTENT_URI, arrayOf(android.provider.ContactsContract.RawContacts._ID),
                "${android.provider.ContactsContract.RawContacts.CONTACT_ID} = ?", arrayOf(contactId.toString()), null)?.use { c ->
                if (c.moveToFirst()) ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValue(Data.RAW_CONTACT_ID, c.getLong(0)).withValue(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE)
                    .withValue(GroupMembership.GROUP_ROW_ID, groupId).build())
            }
        }
        // A failure is only printed; the reload below still runs and shows whatever was written.
        try {
            resolver.applyBatch("com.android.contacts", ops)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        loadContacts()
    }

    /** Assigns the current call screen to the group ([assigned] names it) and shows it. */
    fun saveAssignment(assigned: AssignedContacts) {
        // The group takes the current call-screen config: its category name, media type and media
        // path are copied into assigned.
        val config = prefs.CallScreenPrefs.getConfig()
        assigned.categoryName = config.categoryName
        assigned.mediaType = config.mediaType
        assigned.mediaPath = config.mediaPath
        val repo = AssignedContactsRepo(requireContext())
        // The group's previous assignment is deleted before the new one is added, which keeps one
        // assignment per group id.
        repo.getAssignedContactForGroupIdNow(assigned.groupId)?.let { repo.delete(it.db_id) }
        repo.add(assigned)
        assignedContacts = assigned
        showCallScreen(config.type, assigned.categoryName, assigned.mediaType, assigned.mediaPath)
    }

    /** Reads the group's members again. */
    fun loadContacts() {
        // Without a group id, nothing is read and the list stays as it was.
        val id = group.id ?: return
        val resolver = requireContext().contentResolver
        // A plain thread keeps the provider query off the main thread.
        Thread {
            val found = ArrayList<LocalContact>()
            // Only a SecurityException is caught; then found stays empty and the list below is
            // emptied.
            try {
                resolver.query(Data.CONTENT_URI, arrayOf(Data.CONTACT_ID, Data.DISPLAY_NAME), "${Data.MIMETYPE} = ? AND ${GroupMembership.GROUP_ROW_ID} = ?",
                    arrayOf(GroupMembership.CONTENT_ITEM_TYPE, id.toString()), null)?.use { while (it.moveToNext()) found.add(LocalContact(it.getInt(0), it.getString(1))) }
            } catch (e: SecurityException) {
                e.printStackTrace()
            }
            // The swap and redraw happen together on the UI thread, so the adapter never sees a
            // half-filled list.
            root.post { members.clear(); members.addAll(found); membersAdapter.refresh() }
        }.start()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = inflater.inflate(R.layout.fragment_group_detail, container, false)
        val list = root.findViewById<RecyclerView>(R.id.membersList)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = membersAdapter
        root.findViewById<View>(R.id.assignCallScreen).setOnClickListener(ClickHandler(this, 2))
        root.findViewById<View>(R.id.addContacts).setOnClickListener(ActionClickListener(this, 2))
        val toolbar = root.findViewById<Toolbar>(R.id.groupToolbar)
        toolbar.title = group.title
        toolbar.inflateMenu(R.menu.group_detail)
        toolbar.setOnMenuItemClickListener(MenuActionHandler(this, 0))
        // The members are read again each time the view is created.
        loadContacts()
        val onAssigned = MultiCaseLambda(this, 1)
        val repo = AssignedContactsRepo(requireContext())
        // The stored assignment, which may be null, is read on the IO dispatcher and handed to
        // MultiCaseLambda kind 1 on the main thread; a missing group id is looked up as 0.
        lifecycleScope.launch { onAssigned(withContext(Dispatchers.IO) { repo.getAssignedContactForGroupIdNow(group.id?.toInt() ?: 0) }) }
        return root
    }

    /** Shows the call screen the group rings with: its category name and a frame of its media. */
    fun showCallScreen(type: String, categoryName: String, mediaType: String, mediaPath: String) {
        // Type CB_CATEGORY shows the category name; any other type shows the media type.
        root.findViewById<TextView>(R.id.callScreenName).text = if (type == "CB_CATEGORY") categoryName else mediaType
        val preview = root.findViewById<ImageView>(R.id.callScreenPreview)
        // Audio media or an empty path clears the preview; for example, MEDIA_AUDIO with a path
        // set still shows no image.
        if (mediaPath.isNotEmpty() && mediaType != "MEDIA_AUDIO") Glide.with(this).load(mediaPath).centerCrop().into(preview)
        else preview.setImageDrawable(null)
    }

    /** The members list; [selections] maps a member's contact id to whether it is selected. */
    inner class MembersAdapter : RecyclerView.Adapter<MembersAdapter.Holder>() {
        /**
         * get returns false for absent keys, so members never tapped show as unchecked and count
         * as unselected.
         */
        val selections = SparseBooleanArray()
        var needsRefresh = false
        /**
         * This is the fragment's members list itself, not a copy.
         */
        val items: ArrayList<LocalContact> get() = members

        fun refresh() = notifyDataSetChanged()

        inner class Holder(val check: CheckBox) : RecyclerView.ViewHolder(check)

        /**
         * Only true entries count; {1: true, 2: false, 3: true} gives 2.
         */
        fun selectedCount(): Int = (0 until selections.size()).count { selections.valueAt(it) }

        override fun getItemCount() = members.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val holder = Holder(CheckBox(parent.context))
            // Set once per holder; the position is read at tap time, so a recycled holder records
            // the member it currently shows.
            holder.check.setOnClickListener {
                selections.put(members[holder.bindingAdapterPosition].id, holder.check.isChecked)
            }
            return holder
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.check.text = members[position].name
            // Rebinding restores each box from selections, since a recycled checkbox would
            // otherwise keep the state of its previous member.
            holder.check.isChecked = selections.get(members[position].id)
        }
    }
}
