/*
 * Fills a Material alert dialog that asks whether to remove one call-log entry. It sets a message,
 * a positive button that runs CallRemoveListener for the given record and list position, and a
 * negative button configured through DialogMessageHelper.
 */
package app.calllog

import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import unnamed.DialogButtonListener
import unnamed.DialogMessageHelper
import unnamed.StringResolver
import biz.ctunes.callingtunes.modules.dialer.activities.CallHistory
import app.calllog.model.CallRecord
import com.zenvovo.phoneapp.R

class CallDeleteDialogBuilder(
    private val activity: CallHistory,
    private val call: CallRecord,
    private val position: Int
) : Function1<AlertDialogBuilder, Unit> {

    override fun invoke(alertDialog: AlertDialogBuilder) {
        val requestId = CallHistory.REQUEST_ID

        alertDialog.setMessage(activity.getString(R.string.com_remove_call))
        val remove = activity.getString(R.string.remove_call)
        // The position passed on is the adapter index that the listener deletes, so it must match
        // the row the dialog was opened for.
        val removeListener = CallRemoveListener(activity, call, position)
        alertDialog.setPositiveButton(remove, DialogButtonListener(removeListener))
        val cancel = activity.getString(R.string.no)
        DialogMessageHelper.setNegativeButton(
            StringResolver.resolve(cancel, "getString(...)", 0),
            alertDialog,
            cancel
        )
    }
}
