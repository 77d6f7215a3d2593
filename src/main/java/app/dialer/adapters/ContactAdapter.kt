/*
 * Shows contacts as activatable one-line rows and keeps a selection keyed by row position beside
 * items. A long press turns selection mode on and toggles its row; while the mode is on, taps
 * toggle rows too, otherwise a tap goes to ContactClickListener. Binding marks each row activated
 * from the selection, and submitContacts replaces the list and clears it.
 */
package app.dialer.adapters

import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialer.listeners.ContactClickListener
import models.Contact

/** A contacts list; a tap reports the contact to [actionListener], a long press selects (selection mode). */
class ContactAdapter(val actionListener: ActionListener) : RecyclerView.Adapter<ContactAdapter.ContactViewHolder>() {
    sealed class ContactAction {
        class ContactSelectedAction(val contact: Contact) : ContactAction()
    }

    fun interface ActionListener {
        fun onAction(action: ContactAction)
    }

    class ContactViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(android.R.id.text1)
    }

    val items = ArrayList<Contact>()
    private val selected = SparseBooleanArray()
    var selectionMode = false

    fun getItems(): List<Contact> = items

    fun submitContacts(contacts: List<*>) {
        items.clear()
        items.addAll(contacts.filterIsInstance<Contact>())
        // Selection is keyed by position, so old marks would land on the wrong contacts of the new
        // list.
        selected.clear()
        selectionMode = false
        notifyDataSetChanged()
    }

    fun selectedContacts(): List<Contact> = items.filterIndexed { i, _ -> selected[i] }

    fun selectedCount(): Int = selectedContacts().size

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val holder = ContactViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_activated_1, parent, false))
        holder.itemView.setOnClickListener {
            if (selectionMode) toggle(holder.bindingAdapterPosition) else ContactClickListener(1, this, holder).onClick(it)
        }
        holder.itemView.setOnLongClickListener {
            selectionMode = true
            toggle(holder.bindingAdapterPosition)
            true
        }
        return holder
    }

    private fun toggle(position: Int) {
        // The holder may have no adapter position, as while its row is being removed, and then
        // nothing is toggled.
        if (position == RecyclerView.NO_POSITION) return
        selected.put(position, !selected[position])
        // Deselected rows keep their key with false, so size alone cannot end the mode; it stays
        // on only while some value is true. E.g. long press row 2, then tap it: key 2 holds false,
        // size is 1, mode turns off.
        selectionMode = selected.size() > 0 && (0 until selected.size()).any { selected.valueAt(it) }
        notifyItemChanged(position)
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        holder.name.text = items[position].getNameToDisplay()
        holder.itemView.isActivated = selected[position]
    }
}
