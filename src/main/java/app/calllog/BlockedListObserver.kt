/*
 * Keeps the blocked-numbers list on screen in step with observed data. The first non-null list
 * creates the adapter and sets it on both the activity and its recycler view. Later lists are
 * diffed against the adapter's current items before being swapped in, and a null delivery is
 * ignored.
 */
package app.calllog

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import app.blocked.BlockedNumbersAdapter
import app.blocked.BlockedNumbersDiffCallback
import app.util.AppUtils.log
import biz.ctunes.callingtunes.modules.dialer.activities.BlockedActivity

class BlockedListObserver(val activity: BlockedActivity) : Observer<List<@JvmSuppressWildcards Any>?> {
    override fun onChanged(list: List<@JvmSuppressWildcards Any>?) {
        list?.let {
            log("Blocked - ${list.size}")
            val current = activity.blockedAdapter
            if (current == null) {
                // First delivery: create the adapter and attach it to the list
                val adapter = BlockedNumbersAdapter(
                    list as ArrayList<@JvmSuppressWildcards Any?>,
                    activity, activity
                )
                activity.blockedAdapter = adapter
                activity.binding.recyclerView.adapter = adapter
            } else {
                val newList = list as ArrayList<@JvmSuppressWildcards Any?>
                // The diff is computed while the adapter still holds the old items, so it must run
                // before items is replaced; dispatchUpdatesTo then notifies only the changed rows.
                val diff = DiffUtil.calculateDiff(BlockedNumbersDiffCallback(current, newList))
                current.items = newList
                diff.dispatchUpdatesTo(current)
            }
        }
    }
}
