/*
 * Shows one number's calls in CallRowViewHolder rows and gives the sticky-header decoration a day
 * label for each row.
 */
package app.calllog.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.calllog.decoration.StickyHeaderDecoration
import app.calllog.model.CallRecord
import app.dialer.util.getDayLabelFromSeconds

/** Calls of one number, newest first; a long press asks the listener to delete a row. */
class CallLogAdapter(
    var items: ArrayList<CallRecord?>,
    private val context: Context,
    private val listener: Listener,
    private val name: String,
    private val number: String,
) : RecyclerView.Adapter<CallRowViewHolder>(), StickyHeaderDecoration.HeaderSource {
    fun interface Listener {
        fun onDeleteCall(call: CallRecord, position: Int)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CallRowViewHolder(parent)

    override fun onBindViewHolder(holder: CallRowViewHolder, position: Int) {
        // A null slot is skipped, and the holder is not rebound.
        val call = items[position] ?: return
        // Rows are titled with the contact name, or with the number when the name is empty.
        holder.bind(call, name.ifEmpty { number }, listener::onDeleteCall)
    }

    /**
     * Null past the end of the list, which the decoration treats as a row without a header.
     */
    override fun getHeaderTitle(position: Int): String? =
        items.getOrNull(position)?.let { getDayLabelFromSeconds(it.date, context) }
}
