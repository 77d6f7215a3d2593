/*
 * Mirrors each new list of managed calls into the activity's calls list, switches between the list
 * and the empty layout, then rebuilds the list's decoration. The same calls object is cleared and
 * refilled in place, so updateList always receives that one instance.
 */
package app.ui.handlers

import androidx.lifecycle.Observer
import com.zenvovo.phoneapp.modules.callmanagement.activities.ManagedCalls
import decoration.ManagedCallsDecoration
import models.ManagedCallItem
import app.util.hide
import app.util.show

class ManagedCallsObserver(val activity: ManagedCalls) : Observer<List<ManagedCallItem>?> {
    override fun onChanged(t: List<ManagedCallItem>?) {
        val calls = activity.calls
        // A null list and an empty list are handled alike, both showing the empty layout.
        if(t.isNullOrEmpty()) {
            calls.clear()
            activity.updateList(calls)
            activity.binding.list.hide()
            activity.binding.noLogLayout.show()
        } else {
            activity.binding.noLogLayout.hide()
            calls.clear()
            calls.addAll(t)
            activity.binding.list.show()
            activity.updateList(calls)
        }

        // Drop old decorations before adding a fresh one
        while (activity.binding.list.itemDecorationCount > 0)
            activity.binding.list.removeItemDecorationAt(0)

        // The new decoration is kept in step through a DecorationRefreshObserver registered on the
        // adapter; that registration is skipped when adapter is null.
        with(ManagedCallsDecoration(activity.adapter)) {
            activity.binding.list.addItemDecoration(this)
            activity.adapter?.registerAdapterDataObserver(DecorationRefreshObserver(this))
        }
    }
}
