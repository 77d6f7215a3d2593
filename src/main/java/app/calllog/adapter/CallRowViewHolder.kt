/*
 * Inflates one call row and fills it in bind: a title, marked with a count for grouped calls, and
 * a detail line of type, time and duration. bind also replaces the long-press listener each time,
 * so it always refers to the call just bound.
 */
package app.calllog.adapter

import android.provider.CallLog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.calllog.model.CallRecord
import app.dialer.util.formatDuration
import app.dialer.util.formatTimestamp
import com.zenvovo.phoneapp.R

/** One call row: who (title) and the call type, time and duration (detail). */
class CallRowViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_call_record, parent, false)) {
    private val title: TextView = itemView.findViewById(R.id.callTitle)
    private val detail: TextView = itemView.findViewById(R.id.callDetail)

    fun bind(call: CallRecord, titleText: String, onLongClick: (CallRecord, Int) -> Unit) {
        val ctx = itemView.context
        // Counts the row's own call plus the merged ones: with two grouped ids and the counter on,
        // the title reads "title (3)".
        title.text = if (call.callsCounterEnabled && call.groupedCallIds.isNotEmpty()) {
            "$titleText (${call.groupedCallIds.size + 1})"
        } else titleText
        // Any call type other than the five listed falls to the generic label.
        val type = ctx.getString(
            when (call.type) {
                CallLog.Calls.INCOMING_TYPE -> R.string.call_type_incoming
                CallLog.Calls.OUTGOING_TYPE -> R.string.call_type_outgoing
                CallLog.Calls.MISSED_TYPE -> R.string.call_type_missed
                CallLog.Calls.REJECTED_TYPE -> R.string.call_type_rejected
                CallLog.Calls.BLOCKED_TYPE -> R.string.call_type_blocked
                else -> R.string.call_type_other
            }
        )
        detail.text = "$type · ${formatTimestamp(call.date, ctx)} · ${formatDuration(call.totalDuration)}"
        itemView.setOnLongClickListener {
            // Read when pressed, not at bind time, because rows can move after binding; a holder
            // no longer in the adapter ignores the press and does not consume it.
            val position = bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) onLongClick(call, position)
            position != RecyclerView.NO_POSITION
        }
    }
}
