package com.zenvovo.phoneapp.modules.dialer.activities

import android.os.Bundle
import ads.AdScreens
import app.calllog.ContactAdListener
import app.callbacks3.DialerCallbackDispatcher
import androidx.lifecycle.lifecycleScope
import app.actions2.MenuDispatchLambda
import com.zenvovo.phoneapp.data.repo.AssignedContactsRepo
import kotlinx.coroutines.launch
import androidx.activity.viewModels
import app.viewmodel.AssignedContactsViewModel
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.RawContacts
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.callbacks2.ContactRunnable
import app.callbacks2.ReceiverRunnable
import app.model.ContactDataItem
import app.ui.events.DelayedActionRunnable
import app.util.AppUtils
import app.dialer.adapters.SimAdapter
import app.dialer.listeners.SimSaveOrFileDeleteHandler
import app.dialer.util.getPhoneAccounts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import unnamed.DialogButtonListener
import app.dialer.listeners.ContactDataLoader
import contacts.SingleTargetCallback
import helpers.ContactsHelper
import jobs.ExportRunnable
import models.Contact
import tasks.DelayedRunnable
import tasks.PostRunnable
import com.bumptech.glide.Glide
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.AssignedContacts
import android.Manifest
import android.content.Intent
import android.net.Uri
import android.widget.LinearLayout
import android.widget.PopupMenu
import androidx.activity.result.contract.ActivityResultContracts
import androidx.room.j_2
import app.actions.ActionLambda
import app.actions2.ActionInvoker
import app.calllog.adapter.ContactHistoryAdapter
import app.calls.repository.ContactCallRepository
import app.dialer.listeners.ContactClickListener
import app.dialer.listeners.MenuNumberActionListener
import app.dialer.listeners.MenuSetPrimaryListener
import app.dialogs.DialogCallbackHandler
import app.model.ContactAction
import app.tasks2.BackupAndDialogHandler
import app.tasks2.RestoreDialogHandler
import biz.ctunes.callingtunes.modules.dialer.activities.ContactCallHistory
import contacts.DualTargetCallback
import contacts.PairedTargetCallback
import exporter.ContactsExporter
import java.io.File
import kotlinx.coroutines.runBlocking

/** A contact's details (extra CONTACT_ID: the raw contact id). */
class ContactDetailActivity : AppCompatActivity() {
    /** The shown contact's phone numbers. */
    class ContactData(val dataItems: List<ContactDataItem>)

    var contactData: ContactData? = null
    var assignedContacts: AssignedContacts? = null
    val assignedContactsViewModel: AssignedContactsViewModel by viewModels()

    /** The contact shown, read through ContactsHelper (null without one or without permission). */
    var contact: Contact? = null

    class Binding(a: AppCompatActivity) {
        val contactName: TextView = a.findViewById(R.id.contactName)
        val contactImage: ImageView = a.findViewById(R.id.contactImage)
    }

    private lateinit var views: Binding

    fun getBinding() = views

    /** Items a background fetch handed over (app.dialogs.DialogCallbackHandler kind 1). */
    var fetchedItems: List<*> = emptyList<Any>()

    /** Rows other apps added to the contact (ContactDataLoader); a tap opens one (app.contacts.ActionLambda kind 1). */
    var contactActions: List<ContactAction> = emptyList()

    /** The contact's recent calls; a long press asks to delete one (PairedTargetCallback kind 2). */
    val calls = ContactHistoryAdapter(this, false, { call, _ -> MaterialAlertDialogBuilder(this).also { PairedTargetCallback(2, this, call)(it) }.show() })

    /** The intent started once its permission is granted (app.actions.ActionLambda). */
    private var pendingIntent = Intent()
    private val permission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { ActionLambda(0, this, pendingIntent)(it) }

    /** Screens opened from here report back through j_2 kind 1 (handleCallback). */
    private val openForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { j_2(this, 1)() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_detail)
        loadContact()
        findViewById<View>(R.id.block_all).setOnClickListener { SingleTargetCallback(this, 1)(null) }
        // The contact's own call screen can be removed once one is assigned.
        findViewById<View>(R.id.removeAssigned).setOnClickListener {
            if (assignedContacts != null) MaterialAlertDialogBuilder(this).also { DialerCallbackDispatcher(this, 3)(it) }.show()
        }
        findViewById<View>(R.id.choose_sims).setOnClickListener { chooseSims() }
        findViewById<View>(R.id.unblock_all).setOnClickListener {
            MaterialAlertDialogBuilder(this).setMessage(R.string.unblock_all_confirm)
                .setPositiveButton(R.string.unblock, DialogButtonListener(ActionInvoker(this, 1))).setNegativeButton(R.string.cancel, null).show()
        }
        findViewById<View>(R.id.call_contact).setOnClickListener {
            val numbers = numbers()
            if (numbers.size > 1) MaterialAlertDialogBuilder(this).also { RestoreDialogHandler(3, this, numbers)(it) }.show()
            else if (numbers.size == 1) {
                pendingIntent = Intent(Intent.ACTION_CALL, Uri.fromParts("tel", numbers[0], null))
                permission.launch(Manifest.permission.CALL_PHONE)
            }
        }
        findViewById<View>(R.id.copy_number).setOnClickListener {
            val numbers = numbers()
            if (numbers.size > 1) MaterialAlertDialogBuilder(this).also { BackupAndDialogHandler(1, this, numbers)(it) }.show()
            else if (numbers.size == 1) AppUtils.copyToClipboard(this, numbers[0])
        }
        findViewById<View>(R.id.share_contact).setOnClickListener {
            val file = File(cacheDir, "contact.vcf")
            contact?.let { ContactsExporter.exportContacts(this, listOf(it), file, DualTargetCallback(3, this, file)) }
        }
        findViewById<View>(R.id.call_history).setOnClickListener {
            openForResult.launch(Intent(this, ContactCallHistory::class.java).putExtra("NAME", title.toString()).putStringArrayListExtra("NUMBERS", ArrayList(numbers().toList())))
        }
        findViewById<RecyclerView>(R.id.contact_calls).apply { layoutManager = LinearLayoutManager(context); adapter = calls }
        AdScreens.loadBanner(this, findViewById(R.id.adContainer), "banner_for_some_places", ContactAdListener())
        window.decorView.post(DelayedRunnable(this, 4))
        val onAssigned = MenuDispatchLambda(this, 1)
        val number = contactData?.dataItems?.firstOrNull()?.value
        val repo = AssignedContactsRepo(this)
        lifecycleScope.launch { onAssigned(number?.let { repo.getAssignedContactForNumber(it) }) }
    }

    /** Back on the screen: the details are loaded again once the window is laid out. */
    override fun onRestart() {
        super.onRestart()
        window.decorView.post(DelayedActionRunnable(this, 1))
    }

    /** Reads the raw contact (CONTACT_ID): its name as the screen title, and its numbers. */
    fun loadContact() {
        val id = intent.getIntExtra("CONTACT_ID", -1)
        contentResolver.query(RawContacts.CONTENT_URI, arrayOf(RawContacts.DISPLAY_NAME_PRIMARY), "${RawContacts._ID} = ?", arrayOf(id.toString()), null)
            ?.use { if (it.moveToFirst()) title = it.getString(0) }
        contactData = ContactData(loadNumbers(id))
        refreshContactViews()
    }

    private fun numbers(): Array<String> = contactData?.dataItems.orEmpty().map { it.value }.toTypedArray()

    /** Reads the contact and its numbers again off the main thread, then shows them. */
    fun loadContactDetails() {
        findViewById<View>(R.id.contact_progress).visibility = View.VISIBLE
        val rawContactId = intent.getIntExtra("CONTACT_ID", -1)
        AppUtils.runAsync {
            val loaded = ContactsHelper(this).getContact(rawContactId)
            val numbers = ContactData(loadNumbers(rawContactId))
            val recent = runBlocking { ContactCallRepository(this@ContactDetailActivity).getCallsForNumbers(numbers.dataItems.map { it.value }, 10) }
            runOnUiThread {
                calls.submitList(if (numbers.dataItems.isEmpty()) emptyList() else recent)
                contact = loaded
                contactData = numbers
                ExportRunnable(this, 1).run()
                ContactRunnable(this, 2).run()
                window.decorView.post(ReceiverRunnable(this, 1))
                window.decorView.post(PostRunnable(this, 2))
            }
            ContactDataLoader(this, rawContactId).invoke()
            loaded?.let { ContactsHelper(this).getDuplicatesOf(it) { duplicates -> DialogCallbackHandler(this, 1)(duplicates) } }
        }
    }

    fun setupViews() {
        views = Binding(this)
    }

    /** Long names get a smaller text size so that more of them fits on one line. */
    fun applyNameStyle(view: TextView, name: String) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (name.length > 24) 18f else 24f)
    }

    /** The screen title is the contact's name. */
    fun setupHeader() {
        title = contact?.getNameToDisplay() ?: ""
    }

    /**
     * Shows the loaded numbers (primary ones marked; a tap offers set-as-primary and call), the website,
     * the rows of other apps and the contact's duplicates (fetchedItems).
     */
    fun refreshContactViews() {
        rows(R.id.numbers, contactData?.dataItems.orEmpty()) { item ->
            val primary = contact?.phoneNumbers?.firstOrNull { it.value == item.value }?.isPrimary ?: item.isPrimary
            text = if (primary) "${item.value} ✓" else item.value
            setOnClickListener { v ->
                PopupMenu(this@ContactDetailActivity, v).apply {
                    menu.add(0, 1, 0, R.string.set_as_primary).setOnMenuItemClickListener(MenuSetPrimaryListener(this@ContactDetailActivity, item))
                    menu.add(0, 2, 1, R.string.call).setOnMenuItemClickListener(MenuNumberActionListener(this@ContactDetailActivity, item))
                }.show()
            }
        }
        rows(R.id.website, contact?.websites.orEmpty()) { text = it; setOnClickListener(ContactClickListener(0, this@ContactDetailActivity, it)) }
        rows(R.id.contact_actions, contactActions) { text = it.label; setOnClickListener { _ -> app.contacts.ActionLambda(this@ContactDetailActivity, 1)(it) } }
        rows(R.id.linked_contacts, fetchedItems.filterIsInstance<Contact>()) { text = "${it.name} (${it.source})" }
        contact?.let { title = it.name }
    }

    /** Fills the list [id] with one text row per item. */
    private fun <T> rows(id: Int, items: List<T>, bind: TextView.(T) -> Unit) {
        val list = findViewById<LinearLayout>(id)
        list.removeAllViews()
        items.forEach { list.addView(TextView(this).apply { setPadding(0, 12, 0, 12); bind(it) }) }
    }

    /** A screen this one opened has returned: show the contact as it is now. */
    fun handleCallback() = loadContactDetails()

    private fun loadNumbers(rawContactId: Int): List<ContactDataItem> {
        val items = ArrayList<ContactDataItem>()
        try {
            contentResolver.query(Phone.CONTENT_URI, null, Phone.RAW_CONTACT_ID + " = ?", arrayOf(rawContactId.toString()), null)?.use { c ->
                while (c.moveToNext()) items.add(
                    ContactDataItem(
                        c.getString(c.getColumnIndexOrThrow(Phone.NUMBER)) ?: "", c.getInt(c.getColumnIndexOrThrow(Phone.TYPE)),
                        c.getString(c.getColumnIndexOrThrow(Phone.LABEL)), c.getString(c.getColumnIndexOrThrow(Phone.NORMALIZED_NUMBER)),
                        c.getInt(c.getColumnIndexOrThrow(Phone.IS_PRIMARY)) != 0
                    )
                )
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
        return items
    }

    /** Lets the user pick the SIM each number is called with; saving stores the choices. */
    fun chooseSims() {
        val adapter = SimAdapter(contactData?.dataItems.orEmpty(), getPhoneAccounts(), getString(R.string.sim_ask_every_time))
        MaterialAlertDialogBuilder(this).setTitle(R.string.choose_sims)
            .setView(RecyclerView(this).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter })
            .setPositiveButton(R.string.save, DialogButtonListener(SimSaveOrFileDeleteHandler(0, adapter, this)))
            .setNegativeButton(R.string.cancel, null).show()
    }

    /** Reads the contact again, so changes made from this screen show. */
    fun refreshDetails() {
        recreate()
    }

    /** Shows the call screen the contact rings with: its category name and a frame of its media. */
    fun showCallScreen(type: String, categoryName: String, mediaType: String, mediaPath: String) {
        findViewById<TextView>(R.id.callScreenName).text = if (type == "CB_CATEGORY") categoryName else mediaType
        val preview = findViewById<ImageView>(R.id.callScreenPreview)
        if (mediaPath.isNotEmpty() && mediaType != "MEDIA_AUDIO") Glide.with(this).load(mediaPath).centerCrop().into(preview)
        else preview.setImageDrawable(null)
    }
}
