package app.ui.handlers

import androidx.lifecycle.G_2
import com.zenvovo.phoneapp.modules.callmanagement.activities.ManagedCalls
import decoration.ManagedCallsDecoration
import models.ManagedCallItem
import utils.hideView
import utils.showView

/**
 * Each emission replaces the list contents; null and empty both show the empty layout.
 */
class ManagedCallsObserver(val activity: ManagedCalls) : G_2<List<ManagedCallItem>?> {
    override fun b(t: List<ManagedCallItem>?) {
        val calls = activity.calls
        if(t.isNullOrEmpty()) {
            // Cleared in place, because activity.calls is the same instance passed to updateList.
            calls.clear()
            activity.updateList(calls)
            activity.binding.list.hideView()
            activity.binding.noLogLayout.showView()
        } else {
            activity.binding.noLogLayout.hideView()
            calls.clear()
            calls.addAll(t)
            activity.binding.list.showView()
            activity.updateList(calls)
        }

        // Drop old decorations before adding a fresh one
        while (activity.binding.list.itemDecorationCount > 0)
            activity.binding.list.e0()

        // A new decoration is built for every emission, bound to the current adapter.
        with(ManagedCallsDecoration(activity.adapter)) {
            activity.binding.list.g(this)
            activity.adapter?.C(DecorationRefreshObserver(this))
        }
    }
}
