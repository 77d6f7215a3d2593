/*
 * A positive-button action that deletes one call record through the activity's repository. It then
 * removes the same index from the adapter's items and notifies a one-row removal, and it skips the
 * list update when no adapter exists.
 */
package app.calllog

import app.calllog.model.CallRecord
import biz.ctunes.callingtunes.modules.dialer.activities.CallHistory
import android.content.DialogInterface

class CallRemoveListener(
    private val activity: CallHistory,
    private val call: CallRecord,
    private val position: Int
) : Function1<DialogInterface, Unit> {

    override fun invoke(di: DialogInterface) {
        val requestId = CallHistory.REQUEST_ID
        activity.repository.value.delete(call)
        val adapter = activity.adapter
        adapter?.let {
            val files: ArrayList<CallRecord?> = it.items
            files!!.removeAt(position)
            adapter.notifyItemRangeRemoved(position, 1)
        }
    }
}
