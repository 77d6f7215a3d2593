/*
 * Shows each main-screen tab of TabsActivity as a switch row, reading the list from the activity
 * through the handler's target on every access. Toggling passes the row's position to the handler,
 * and refresh redraws all rows.
 */
package tabs

import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsActivity
import contacts.ContactActionHandler

/** One switch per main-screen tab; toggling a row hands its position to the handler. */
class TabsAdapter(private val handler: ContactActionHandler) : RecyclerView.Adapter<TabsAdapter.Holder>() {
    class Holder(val switch: SwitchCompat) : RecyclerView.ViewHolder(switch)

    private val tabs get() = (handler.target as TabsActivity).tabs

    override fun getItemCount() = tabs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(SwitchCompat(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(48, 36, 48, 36)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val tab = tabs[position]
        // The listener is cleared before the checked state is set, so a recycled switch does not
        // report the bound value as a user toggle.
        holder.switch.setOnCheckedChangeListener(null)
        holder.switch.setText(tab.titleRes())
        holder.switch.isChecked = tab.isEnabled
        holder.switch.setOnCheckedChangeListener { _, _ -> handler(holder.bindingAdapterPosition) }
    }

    fun refresh() = notifyDataSetChanged()
}
