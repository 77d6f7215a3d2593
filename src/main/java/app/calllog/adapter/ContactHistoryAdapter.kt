package app.calllog.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.calllog.decoration.StickyHeaderDecoration
import app.calllog.model.CallRecord
import app.dialer.util.getDayLabelFromSeconds

/**
 * A contact's calls across all of its numbers. showNames titles rows with the cached name instead
 * of the number; a long press hands the row and its position to onDeleteCall, a tap (where
 * onOpen is given) opens the call.
 */
class ContactHistoryAdapter(
    private val context: Context,
    private val showNames: Boolean,
    private val onDeleteCall: (CallRecord, Int) -> Unit,
    private val onOpen: ((CallRecord) -> Unit)? = null,
) : ListAdapter<CallRecord?, CallRowViewHolder>(Diff), StickyHeaderDecoration.HeaderSource {
    private object Diff : DiffUtil.ItemCallback<CallRecord?>() {
        override fun areItemsTheSame(oldItem: CallRecord, newItem: CallRecord) = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: CallRecord, newItem: CallRecord) = oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CallRowViewHolder(parent)

    override fun onBindViewHolder(holder: CallRowViewHolder, position: Int) {
        val call = getItem(position) ?: return
        holder.bind(call, if (showNames) call.name else call.number, onDeleteCall)
        onOpen?.let { open -> holder.itemView.setOnClickListener { open(call) } }
    }

    override fun getHeaderTitle(position: Int): String? =
        currentList.getOrNull(position)?.let { getDayLabelFromSeconds(it.date, context) }
}
