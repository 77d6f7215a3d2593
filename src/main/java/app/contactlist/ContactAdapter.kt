/*
 * Shows each contact as one text row and reports a tapped row to the owner through the Dispatcher,
 * as a ContactSelectedAction carrying the whole list item. The row text is read from data at bind
 * time, so it shows whatever list data holds then.
 */
package app.contactlist

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks3.ItemClickListener
import com.zenvovo.phoneapp.R

/** The contacts list: a tap on a row (outside multi-select) is dispatched as ContactSelectedAction. */
class ContactAdapter(
    var data: List<ContactListItem>,
    @JvmField val selectContact: Dispatcher,
) : RecyclerView.Adapter<ContactAdapter.ContactViewHolder>() {
    /** One contact: the id that opens it, its name and first number. */
    data class ContactListItem(val contactId: Int, val name: String, val number: String)

    sealed class Action {
        class ContactSelectedAction(val contact: ContactListItem) : Action()
    }

    fun interface Dispatcher {
        fun dispatch(action: Action)
    }

    @JvmField
    var multiSelectOn = false

    class ContactViewHolder(val title: TextView) : RecyclerView.ViewHolder(title)

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        // The root of item_blocked_number must be a TextView or this cast throws; it is inflated
        // unattached because the RecyclerView adds rows itself.
        val holder = ContactViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_blocked_number, parent, false) as TextView
        )
        // The listener is set once, when the holder is made, and not in onBindViewHolder, so a
        // recycled holder keeps it.
        holder.title.setOnClickListener(ItemClickListener(1, this, holder))
        return holder
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val item = data[position]
        // A contact without a number shows only its name; "Ann" with "555" shows Ann above 555 on
        // two lines.
        holder.title.text = if (item.number.isEmpty()) item.name else "${item.name}\n${item.number}"
    }
}
