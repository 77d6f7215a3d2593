/*
 * Lists speed-dial entries as single text rows: the key, then the contact name, the number or the
 * empty-slot label. submit replaces the whole list and redraws it, and a row tap passes its
 * SpeedDial to onClick.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.ManageSpeedDialActivity

/** A speed-dial key (2 to 9) and the number it calls; empty when unset. */
data class SpeedDial(val id: Int, var name: String, var number: String)

/** The speed-dial keys; a tap hands the key to [onClick]. */
class SpeedDialAdapter(private val activity: ManageSpeedDialActivity, private val onClick: (Any?) -> Any?) :
    RecyclerView.Adapter<SpeedDialAdapter.Holder>() {
    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * submit clears this before adding, so no earlier entries remain.
     */
    val items = ArrayList<SpeedDial>()

    fun submit(dials: List<SpeedDial>) {
        items.clear()
        items.addAll(dials)
        /**
         * The whole list is redrawn, since no diff is computed.
         */
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val dial = items[position]
        // An empty number wins, so an unset key shows the empty label even if a name is left.
        // Otherwise the name is shown, or the number when the name is empty. For example, id 3
        // with name "" and number "555" shows "3   555".
        val shown = if (dial.number.isEmpty()) activity.getString(R.string.speed_dial_empty) else dial.name.ifEmpty { dial.number }
        holder.text.text = "${dial.id}   $shown"
        // Set on each bind, so the click captures the entry now bound to this row.
        holder.itemView.setOnClickListener { onClick(dial) }
    }
}
