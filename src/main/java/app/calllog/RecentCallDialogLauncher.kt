/*
 * A row action for contact call history. Given a record and its position, it builds a
 * non-cancelable Material dialog in a no-background style, lets ContactCallDialogBuilder add the
 * message and buttons, and then creates and shows the dialog.
 */
package app.calllog

import app.calllog.model.CallRecord
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import biz.ctunes.callingtunes.modules.dialer.activities.ContactCallHistory
import com.zenvovo.phoneapp.R

class RecentCallDialogLauncher(
    private val activity: ContactCallHistory
) : Function2<CallRecord, Int, Unit> {

    override fun invoke(record: CallRecord, position: Int) {
        val requestId = ContactCallHistory.REQUEST_ID
        val dialogBuilder = ContactCallDialogBuilder(activity, record, position)
        val alertBuilder = AlertDialogBuilder(
            activity, R.style.AppAlertDialogNoBackground
        )
        alertBuilder.setCancelable(false)
        dialogBuilder.invoke(alertBuilder)
        alertBuilder.create().show()
    }
}
