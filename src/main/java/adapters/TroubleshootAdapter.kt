/*
 * Binds troubleshoot rows to a title, a message and a status line. items is a var that
 * TroubleshootDiffCallback reads as the old list. A tap hands the whole row to onItemClick, whose
 * type matches TroubleshootItemHandler.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.TroubleshootActivity
import com.zenvovo.phoneapp.ui.activities.TroubleshootActivity.TroubleshootData

/** Rows of the troubleshoot screen; a tap hands the row to [onItemClick]. */
class TroubleshootAdapter(
    val activity: TroubleshootActivity,
    var items: List<TroubleshootData>,
    val onItemClick: (TroubleshootData) -> Unit,
) : RecyclerView.Adapter<TroubleshootAdapter.Holder>() {

    /**
     * Views are looked up once per holder, not on every bind.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val message: TextView = view.findViewById(R.id.message)
        val status: TextView = view.findViewById(R.id.status)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.troubleshoot_item, parent, false))

    override fun getItemCount() = items.size

    /**
     * For example, a row with status TS_FIXED shows the ts_fixed string, while a row with any
     * other unknown status shows its own extraTxt.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        holder.message.text = item.message
        // Neutral rows show their own action text; the others show whether they need attention.
        holder.status.text = when (item.status) {
            "TS_FIXED" -> activity.getString(R.string.ts_fixed)
            "TS_NEEDS_AT" -> activity.getString(R.string.ts_needs_attention)
            else -> item.extraTxt
        }
        // The whole row is passed, so the handler can act on both its type and its status.
        holder.itemView.setOnClickListener { onItemClick(item) }
    }
}
