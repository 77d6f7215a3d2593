/*
 * Shows each call-button style as a radio row with an info line. The row whose name equals the
 * stored JoltPreference style is checked. items is a var that CallButtonStyleDiffCallback reads as
 * the old list.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.showIf
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.CallButtonStyle
import customization.BaseActivity
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/** The call-buttons styles; the stored style is checked, and a tap hands the style to [onSelect]. */
class CallButtonsAdapter(
    val preferences: JoltPreference,
    var items: List<CallButtonStyle>,
    val activity: BaseActivity,
    val onSelect: (CallButtonStyle) -> Unit,
) : RecyclerView.Adapter<CallButtonsAdapter.Holder>() {

    /**
     * Views are looked up once per holder, not on every bind.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val radio: RadioButton = view.findViewById(R.id.radioButton)
        val info: TextView = view.findViewById(R.id.info)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.call_button_style_item, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val style = items[position]
        holder.radio.text = style.name
        // Checked state is recomputed from the stored style on each bind, so a new choice shows
        // only once rows are rebound.
        holder.radio.isChecked = style.name == preferences.style
        holder.info.text = style.info
        holder.info.showIf(style.info.isNotEmpty())
        // The whole row takes the tap; no separate listener is set on the radio button here.
        holder.itemView.setOnClickListener { onSelect(style) }
    }
}
