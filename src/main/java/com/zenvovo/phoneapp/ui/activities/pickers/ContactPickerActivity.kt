/*
 * Loads contacts that have a phone number on an IO thread, then hands the list to a
 * DialogLambdaAction built with this activity. The adapter shows each LocalContact as a checkable
 * row. Choices live in the chosen set, seeded from the CONTACT_IDS extra; each tap toggles that
 * row's id. With MULTI_SELECT the row is redrawn and the done view returns the set. Without it,
 * the first tap returns at once. Either way the result carries the ids as an ArrayList in
 * insertion order.
 */
package com.zenvovo.phoneapp.ui.activities.pickers

import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract.Contacts
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.handlers.DialogLambdaAction
import base.ContextHolder
import com.zenvovo.phoneapp.R
import contacts.LocalContact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Picks contacts: one, or several with MULTI_SELECT (CONTACT_IDS start out chosen). The result
 * holds the chosen ids under CONTACT_IDS.
 */
class ContactPickerActivity : ContextHolder() {
    class Loading(val loadingLayout: View)
    class Binding(val list: RecyclerView, val loading: Loading, val done: View)

    private lateinit var views: Binding
    /** The listed contacts. */
    val contacts = ArrayList<Any>()
    /**
     * LinkedHashSet drops duplicates and keeps order: a seed of [5, 5, 9] followed by a tap on 3
     * returns [5, 9, 3].
     */
    private val chosen = LinkedHashSet<Int>()
    private val adapter = Adapter()

    fun binding(): Binding = views

    fun contactAdapter(): Adapter = adapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_picker)
        views = Binding(findViewById(R.id.contactList), Loading(findViewById(R.id.loadingLayout)), findViewById(R.id.pickDone))
        (intent.getSerializableExtra("CONTACT_IDS") as? List<*>)?.forEach { if (it is Int) chosen.add(it) }
        views.list.layoutManager = LinearLayoutManager(this)
        views.list.adapter = adapter
        // The done view only shows in multi-select, since single mode finishes on the first tap.
        views.done.visibility = if (multiSelect()) View.VISIBLE else View.GONE
        views.done.setOnClickListener { finishWithChoice() }
        lifecycleScope.launch {
            // The query runs on Dispatchers.IO. The invoke afterwards runs back on
            // lifecycleScope's main thread.
            val loaded = withContext(Dispatchers.IO) { loadContacts() }
            DialogLambdaAction(this@ContactPickerActivity, 3).invoke(loaded)
        }
    }

    /**
     * The extra is read on every call; when it is absent, single-pick mode applies.
     */
    private fun multiSelect() = intent.getBooleanExtra("MULTI_SELECT", false)

    /**
     * A null cursor gives an empty list, and use() closes the cursor after the rows are read.
     */
    private fun loadContacts(): List<LocalContact> = try {
        // Column 0 is _ID and column 1 is DISPLAY_NAME_PRIMARY, matching getInt(0) and
        // getString(1). Rows are sorted by name, ignoring case.
        contentResolver.query(Contacts.CONTENT_URI, arrayOf(Contacts._ID, Contacts.DISPLAY_NAME_PRIMARY), "${Contacts.HAS_PHONE_NUMBER} = 1", null, "${Contacts.DISPLAY_NAME_PRIMARY} COLLATE NOCASE")
            ?.use { c -> generateSequence { if (c.moveToNext()) LocalContact(c.getInt(0), c.getString(1)) else null }.toList() } ?: emptyList()
    } catch (e: SecurityException) {
        // A SecurityException, such as the contacts permission not being granted, yields an empty
        // list instead of a crash.
        emptyList()
    }

    private fun finishWithChoice() {
        // The set is copied into an ArrayList so the extra is a Serializable list, the same form
        // onCreate reads CONTACT_IDS back as.
        setResult(RESULT_OK, Intent().putExtra("CONTACT_IDS", ArrayList(chosen)))
        finish()
    }

    inner class Adapter : ListAdapter<Any, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<Any>() {
        /**
         * Every item is cast to LocalContact, so the submitted list must hold only LocalContact.
         */
        override fun areItemsTheSame(a: Any, b: Any) = (a as LocalContact).id == (b as LocalContact).id
        override fun areContentsTheSame(a: Any, b: Any) = a == b
    }) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(CheckedTextView(parent.context).apply {
                setCheckMarkDrawable(android.R.drawable.checkbox_off_background)
                // These are raw pixel values, not dp.
                setPadding(32, 24, 32, 24)
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val contact = getItem(position) as LocalContact
            val row = holder.itemView as CheckedTextView
            row.text = contact.name
            // Checked state is recomputed from chosen on every bind, so recycled rows never keep
            // another contact's tick.
            row.isChecked = contact.id in chosen
            row.setOnClickListener {
                // remove returns false when the id is absent, and only then is it added. Tapping
                // id 7 once adds it, and tapping again removes it.
                if (!chosen.remove(contact.id)) chosen.add(contact.id)
                // In single mode the result includes any seeded ids too, so seed [4] plus a tap on
                // 7 returns [4, 7].
                if (multiSelect()) notifyItemChanged(holder.bindingAdapterPosition) else finishWithChoice()
            }
        }
    }
}
