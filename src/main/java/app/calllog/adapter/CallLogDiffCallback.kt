package app.calllog.adapter

import androidx.recyclerview.widget.DiffUtil
import app.calllog.model.CallRecord

/** Compares the adapter's current rows with a new list: same id is the same row. */
class CallLogDiffCallback(adapter: CallLogAdapter, private val newItems: List<CallRecord?>) : DiffUtil.Callback() {
    private val oldItems = adapter.items

    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldItems[oldItemPosition]?.id == newItems[newItemPosition]?.id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldItems[oldItemPosition] == newItems[newItemPosition]
}
