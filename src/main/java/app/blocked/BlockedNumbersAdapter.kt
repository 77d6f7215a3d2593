/*
 * Binds each blocked number as plain text and wraps the tapped entry in Clicked.Item for the
 * listener. items holds untyped entries, and each must be a BlockedNumberItem, since binding casts
 * it.
 */
package app.blocked

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvovo.phoneapp.R
import models.BlockedNumberItem

/** The blocked numbers; tapping one reports it to the listener. */
class BlockedNumbersAdapter(
    var items: ArrayList<Any?>,
    private val context: Context,
    private val listener: Listener,
) : RecyclerView.Adapter<BlockedNumbersAdapter.Holder>() {
    /**
     * Sealed, so a when over Clicked can be exhaustive; Item is its only case.
     */
    sealed class Clicked {
        class Item(val entry: BlockedNumberItem) : Clicked()
    }

    fun interface Listener {
        fun onClicked(clicked: Clicked)
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_blocked_number, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val entry = items[position] as BlockedNumberItem
        holder.text.text = entry.number
        // Set again on each bind, so the tap reports the entry now bound to this holder.
        holder.text.setOnClickListener { listener.onClicked(Clicked.Item(entry)) }
    }
}
