/*
 * Shows titled rows whose options are open or closed according to each item's expanded flag;
 * binding sets the arrow rotation and the options' visibility from that flag alone. Each holder's
 * header tap goes to a toggle object built with this adapter and the holder.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.actions2.ExpandToggleLambda
import app.databinding.ExpandableItemBinding

/** Rows with a title that open and close their options on a tap; each toggle is reported. */
class ExpandableAdapter(val onItemToggled: (Item) -> Unit) : ListAdapter<ExpandableAdapter.Item, ExpandableAdapter.ExpandableViewHolder>(Diff()) {
    /**
     * expanded is a var and part of the data-class equality, so two items that differ only in it
     * count as different content to Diff.
     */
    data class Item(val id: String, val title: String, val details: String, var expanded: Boolean = false)

    class ExpandableViewHolder(val binding: ExpandableItemBinding) : RecyclerView.ViewHolder(binding.root)

    private class Diff : DiffUtil.ItemCallback<Item>() {
        override fun areItemsTheSame(oldItem: Item, newItem: Item) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Item, newItem: Item) = oldItem == newItem
    }

    /**
     * Made public so code outside the class can read the item at a position.
     */
    public override fun getItem(position: Int): Item = super.getItem(position)

    /**
     * The header listener is attached once, when the holder is made, not on each bind; the toggle
     * gets the holder rather than an item.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExpandableViewHolder {
        val holder = ExpandableViewHolder(ExpandableItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        val toggle = ExpandToggleLambda(1, this, holder)
        holder.binding.header.setOnClickListener { toggle(it) }
        return holder
    }

    override fun onBindViewHolder(holder: ExpandableViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.title.text = item.title
        holder.binding.details.text = item.details
        // 180° turns the arrow round for an open row, 0° leaves it as drawn for a closed one.
        holder.binding.arrow.rotation = if (item.expanded) 180f else 0f
        holder.binding.options.visibility = if (item.expanded) View.VISIBLE else View.GONE
    }
}
