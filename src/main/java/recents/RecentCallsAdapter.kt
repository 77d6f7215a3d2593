/*
 * Binds call records to two-line system rows and passes gestures to RecentTabFragment. A tap calls
 * toggleSelection in selection mode and onCallClicked otherwise; a long press calls
 * onCallLongClicked. Selection is kept by row position in selectedItems. It is cleared when new
 * records are submitted and when selection mode is turned off.
 */
package recents

import android.provider.CallLog
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.calllog.model.CallRecord
import biz.ctunes.ctunesdialer.fragments.RecentTabFragment

/** The recents list: one row per call record; in selection mode a tap selects a row instead of calling. */
class RecentCallsAdapter(private val fragment: RecentTabFragment) : RecyclerView.Adapter<RecentCallsAdapter.Holder>() {
    /** What a row reports when tapped. */
    sealed class ClickEvent {
        /**
         * Wraps the tapped record for onCallClicked.
         */
        class NumberAdapterData(val data: CallRecord) : ClickEvent()
    }

    /** The records shown, in order. */
    class ItemSource(var items: List<CallRecord> = emptyList())

    /**
     * Both views come from android.R.layout.simple_list_item_activated_2, which supplies text1 and
     * text2.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(android.R.id.text1)
        val detail: TextView = view.findViewById(android.R.id.text2)
    }

    val itemSource = ItemSource()

    /** Row position (as a Long key) to whether it is selected. */
    val selectedItems = HashMap<Long, Boolean>()
    /**
     * Setting this redraws every row; turning it off also drops the selection.
     */
    var selectionMode = false
        set(value) {
            field = value
            if (!value) selectedItems.clear()
            notifyDataSetChanged()
        }

    /**
     * Selection keys are positions, so keeping them would mark different records in the new list.
     */
    fun submit(items: List<CallRecord>) {
        itemSource.items = items
        selectedItems.clear()
        notifyDataSetChanged()
    }

    /**
     * Counts only true entries, because toggle stores false instead of removing the key.
     */
    fun getSelectedCount(): Int = selectedItems.count { it.value }

    override fun getItemCount() = itemSource.items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_activated_2, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val call = itemSource.items[position]
        holder.title.text = call.name.ifEmpty { call.number }
        // Incoming and outgoing get arrows; every other call type, such as missed or rejected,
        // shows the cross.
        val type = when (call.type) {
            CallLog.Calls.INCOMING_TYPE -> "↙"
            CallLog.Calls.OUTGOING_TYPE -> "↗"
            else -> "✕"
        }
        // The record's date is multiplied by 1000, so it is in seconds; a date 120 seconds ago
        // shows as about "2 minutes ago".
        holder.detail.text = "$type " + DateUtils.getRelativeTimeSpanString(call.date * 1000L)
        // The activated state is what highlights a selected row in this layout.
        holder.itemView.isActivated = selectedItems[position.toLong()] == true
        holder.itemView.setOnClickListener {
            // The position is read at tap time because the bound position can be stale after
            // changes; NO_POSITION means the row is being removed.
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            if (selectionMode) fragment.toggleSelection(pos) else fragment.onCallClicked(ClickEvent.NumberAdapterData(itemSource.items[pos]))
        }
        holder.itemView.setOnLongClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) fragment.onCallLongClicked(itemSource.items[pos], pos)
            // Returning true consumes the long press, so no tap follows it.
            true
        }
    }

    /**
     * Flips a row between selected and not selected without redrawing it; the caller must notify
     * the change.
     */
    fun toggle(position: Int) {
        selectedItems[position.toLong()] = selectedItems[position.toLong()] != true
    }
}
