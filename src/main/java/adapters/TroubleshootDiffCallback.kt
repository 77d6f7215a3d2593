package adapters

import androidx.recyclerview.widget.DiffUtil
import com.zenvovo.phoneapp.ui.activities.TroubleshootActivity.TroubleshootData

/** Compares the adapter's current rows with [newItems]: a row is the same item when its type is. */
class TroubleshootDiffCallback(adapter: TroubleshootAdapter, private val newItems: List<TroubleshootData>) : DiffUtil.Callback() {
    private val oldItems = adapter.items

    override fun getOldListSize() = oldItems.size
    override fun getNewListSize() = newItems.size
    override fun areItemsTheSame(oldPos: Int, newPos: Int) = oldItems[oldPos].type == newItems[newPos].type
    override fun areContentsTheSame(oldPos: Int, newPos: Int) = oldItems[oldPos] == newItems[newPos]
}
