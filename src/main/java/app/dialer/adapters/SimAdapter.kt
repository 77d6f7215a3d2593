/*
 * Lists a contact's numbers, each with the phone account picked for it in selectedAccounts, which
 * callers can read afterwards. A number with no entry, or a null one, shows askLabel; tapping a
 * row steps its choice through accounts and back to null.
 */
package app.dialer.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.ContactDataItem
import models.PhoneAccountItem

/** A contact's numbers, each with the SIM chosen for it; a tap moves to the next SIM (then "ask every time"). */
class SimAdapter(private val numbers: List<ContactDataItem>, private val accounts: List<PhoneAccountItem>, private val askLabel: String) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val selectedAccounts = LinkedHashMap<ContactDataItem, PhoneAccountItem?>()

    override fun getItemCount() = numbers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val number = numbers[position]
        holder.itemView.findViewById<TextView>(android.R.id.text1).text = number.value
        holder.itemView.findViewById<TextView>(android.R.id.text2).text = selectedAccounts[number]?.label ?: askLabel
        holder.itemView.setOnClickListener {
            // indexOf gives -1 for a missing or null choice, so next is 0 and the first account
            // follows; past the last account getOrNull yields null, the ask choice. E.g. with two
            // accounts: null, A, B, null.
            val next = accounts.indexOf(selectedAccounts[number]) + 1
            selectedAccounts[number] = accounts.getOrNull(next)
            notifyItemChanged(holder.bindingAdapterPosition)
        }
    }
}
