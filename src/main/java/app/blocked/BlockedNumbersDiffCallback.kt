/*
 * Feeds DiffUtil by comparing entries with ==, so identity and content are the same test; the old
 * list is taken from the adapter when the callback is built, so it must be built before items is
 * replaced.
 */
package app.blocked

import androidx.recyclerview.widget.DiffUtil

/** Compares the adapter's current blocked numbers with a new list. */
class BlockedNumbersDiffCallback(adapter: BlockedNumbersAdapter, private val newItems: List<Any?>) : DiffUtil.Callback() {
    private val oldItems = adapter.items

    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldItems[oldItemPosition] == newItems[newItemPosition]

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldItems[oldItemPosition] == newItems[newItemPosition]
}
