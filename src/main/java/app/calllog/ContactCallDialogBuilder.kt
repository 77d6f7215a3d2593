/*
 * Fills the removal confirmation dialog for a contact's call history. It adds a message, a remove
 * button wired to ContactCallRemoveListener for this record and position, and a negative button
 * set through DialogMessageHelper. RecentCallDialogLauncher creates this builder, invokes it and
 * then shows the dialog.
 */
package app.calllog

import app.calllog.model.CallRecord
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import unnamed.DialogButtonListener
import unnamed.DialogMessageHelper
import unnamed.StringResolver
import biz.ctunes.callingtunes.modules.dialer.activities.ContactCallHistory
import com.zenvovo.phoneapp.R

class ContactCallDialogBuilder(
    private val activity: ContactCallHistory,
    private val call: CallRecord,
    private val position: Int
) : Function1<AlertDialogBuilder, Unit> {

    override fun invoke(alertDialog: AlertDialogBuilder) {
        val requestId = ContactCallHistory.REQUEST_ID

        alertDialog.setMessage(activity.getString(R.string.com_remove_call))
        val remove = activity.getString(R.string.remove_call)
        val removeListener = ContactCallRemoveListener(activity, call, position)
        alertDialog.setPositiveButton(remove, DialogButtonListener(removeListener))
        val cancel = activity.getString(R.string.no)
        DialogMessageHelper.setNegativeButton(
            StringResolver.resolve(cancel, "getString(...)", 0),
            alertDialog,
            cancel
        )
    }
}
