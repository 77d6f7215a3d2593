/*
 * Gives DiffUtil the adapter's current styles and a new list: rows match by style name, and rows
 * that compare equal need no redraw.
 */
package adapters

import androidx.recyclerview.widget.DiffUtil
import com.zenvovo.phoneapp.data.model.CallButtonStyle

/** Compares the adapter's current styles with [newItems] by name and content. */
class CallButtonStyleDiffCallback(adapter: CallButtonsAdapter, private val newItems: List<CallButtonStyle>) : DiffUtil.Callback() {
    /**
     * Read once here, so reassigning adapter.items afterwards does not change the old list this
     * diff sees.
     */
    private val oldItems = adapter.items

    override fun getOldListSize() = oldItems.size
    override fun getNewListSize() = newItems.size
    override fun areItemsTheSame(oldPos: Int, newPos: Int) = oldItems[oldPos].name == newItems[newPos].name
    override fun areContentsTheSame(oldPos: Int, newPos: Int) = oldItems[oldPos] == newItems[newPos]
}
