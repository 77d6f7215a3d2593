/*
 * Shows any objects as one line of text each via toString. Clicks are wired once per holder
 * through a PairedTargetCallback of kind 3. getItem and onItemClick expose the list and the
 * listener to code holding the adapter.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import contacts.PairedTargetCallback

/** A plain list of items shown as text; a tap hands the item to [listener]. */
class ItemListAdapter(private val items: List<Any?>, private val listener: (Any?) -> Unit) :
    RecyclerView.Adapter<ItemListAdapter.ItemViewHolder>() {
    class ItemViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun getItem(position: Int): Any? = items[position]

    fun onItemClick(item: Any?) = listener(item)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val holder = ItemViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)
        // Set once per holder rather than per bind; the callback receives the adapter and the
        // holder, not a fixed position.
        holder.itemView.setOnClickListener { PairedTargetCallback(3, this, holder)(null) }
        return holder
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // A null item is shown as the text "null".
        holder.text.text = items[position].toString()
    }
}
