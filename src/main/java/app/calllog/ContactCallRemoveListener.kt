/*
 * Deletes one call record from the repository and then submits a new list to the contact adapter,
 * built from its current list with that position removed.
 */
package app.calllog

import app.calllog.model.CallRecord
import biz.ctunes.callingtunes.modules.dialer.activities.ContactCallHistory
import android.content.DialogInterface

class ContactCallRemoveListener(
    private val activity: ContactCallHistory,
    private val call: CallRecord,
    private val position: Int
) : Function1<DialogInterface, Unit> {

    override fun invoke(di: DialogInterface) {
        val requestId = ContactCallHistory.REQUEST_ID
        activity.repository.value.delete(call)
        val adapter = activity.adapter!!
        // A mutable copy is edited and submitted rather than changing currentList in place, so the
        // position must still be valid in that copy.
        val list: MutableList<CallRecord?> = ArrayList()
        list.addAll(adapter.currentList)
        list.removeAt(position)
        adapter.submitList(list)
    }
}
