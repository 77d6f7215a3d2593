/*
 * Lists every assignment stored in AssignedContactsRepo: numbers with their category or media
 * type, groups by their id, and an add row of type ASSIGNED_ADD. reload reads the repo off the
 * main thread and hands the list to DialogCallbackHandler kind 3 on the UI thread. Every row tap,
 * the add row included, goes to b_2 kind 3 with its item. A picked contact gets the stored
 * call-screen config on its first number, and AssignedOptionListener deletes an assignment by
 * db_id.
 */
package com.zenvovo.phoneapp.ui.activities.background

import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.room.b_2
import androidx.room.k_2
import app.dialer.listeners.AnalyticsEvent
import app.dialogs.DialogCallbackHandler
import app.ui.sheets.AssignedOptionDialog
import app.util.AppUtils
import base.ContextHolder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.data.repo.AssignedContactsRepo
import prefs.CallScreenPrefs

/** Every contact and group a call-screen background is assigned to; the first row adds a contact. */
class ViewAllAssignedContacts : ContextHolder() {
    /**
     * Lazy, so the repo is built on first use, after the activity has a context.
     */
    val repo by lazy { AssignedContactsRepo(this) }
    /**
     * An inner class, so it can reach the activity's getString and handlers.
     */
    val assignedAdapter = Adapter()

    /** A picked contact gets the current call screen assigned to its first number. */
    val contactPickerLauncher = registerForActivityResult(ActivityResultContracts.PickContact()) { uri ->
        if (uri == null) return@registerForActivityResult
        // The contact's _ID is read as a string. It is null when the picked URI has no row.
        val id = contentResolver.query(uri, arrayOf(ContactsContract.Contacts._ID), null, null, null)?.use { if (it.moveToFirst()) it.getString(0) else null }
        val number = id?.let {
            // Only the first phone row is used, unlike Backgrounds.assignTo, which assigns every
            // number of the contact.
            contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER),
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", arrayOf(it), null)?.use { c -> if (c.moveToFirst()) c.getString(0) else null }
        }
        // isNullOrEmpty covers a missing ID, no phone row and a blank number. In each case only a
        // toast is shown and nothing is saved.
        if (number.isNullOrEmpty()) return@registerForActivityResult AppUtils.showToast(this, getString(R.string.contact_has_no_number))
        val config = CallScreenPrefs.getConfig()
        // The record copies the stored CallScreenPrefs config, not any config chosen on another
        // screen.
        repo.add(AssignedContacts(config.type, number, 0, config.categoryName, config.mediaType, config.mediaPath, config.ringingType, config.ringingMediaPath))
        reload()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = assignedAdapter
        setContentView(list)
        setTitle(R.string.assigned_contacts_title)
        reload()
    }

    /** Reads the assignments again and lists them after the "add" row. */
    fun reload() {
        // The repo read runs in the background, and the result is posted back with runOnUiThread
        // because adapter updates must happen on the main thread.
        AppUtils.runAsync {
            val items = repo.getAll()
            runOnUiThread { DialogCallbackHandler(this, 3).invoke(items) }
        }
    }

    /** The option sheet of [contact]: removing unassigns it. */
    class AssignedOptionListener(private val activity: ViewAllAssignedContacts, private val contact: AssignedContacts) : AssignedOptionDialog.Listener {
        /**
         * The group id is taken from the record passed in.
         */
        override val groupId get() = contact.groupId

        override fun onRemove() {
            // The removal is logged before the delete.
            AppUtils.logEvent(AnalyticsEvent("ASSIGNED_CONTACT_REMOVED", 2))
            activity.repo.delete(contact.db_id)
            k_2(activity, 2)()
        }
    }

    inner class Adapter : ListAdapter<AssignedContacts, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<AssignedContacts>() {
        /**
         * Identity is db_id plus type, so two records sharing a db_id but differing in type count
         * as separate rows.
         */
        override fun areItemsTheSame(a: AssignedContacts, b: AssignedContacts) = a.db_id == b.db_id && a.type == b.type
        /**
         * Content equality uses AssignedContacts' equals, so any changed field redraws the row.
         */
        override fun areContentsTheSame(a: AssignedContacts, b: AssignedContacts) = a == b
    }) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = getItem(position)
            (holder.itemView as TextView).text = when {
                // The type is checked first, so the add row always shows the add label whatever
                // its number.
                item.type == "ASSIGNED_ADD" -> getString(R.string.assign_add_contact)
                // The number, three spaces, then the category name, or the media type when the
                // name is empty; for example, "12345   MEDIA_VIDEO".
                item.number.isNotEmpty() -> item.number + "   " + item.categoryName.ifEmpty { item.mediaType }
                else -> getString(R.string.assigned_group, item.groupId)
            }
            // Every row, the add row included, passes its own item to b_2.
            holder.itemView.setOnClickListener { b_2(this@ViewAllAssignedContacts, 3)(item) }
        }
    }
}
