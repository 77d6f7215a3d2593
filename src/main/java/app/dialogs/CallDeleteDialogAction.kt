/*
 * Fills in an alert dialog builder received as the argument. It sets a message formatted with the
 * call's number, a positive button that runs ConfirmAction for the same fragment and call, and a
 * negative button attached through DialogMessageHelper. It never creates or shows the dialog:
 * ShowCallDialogAction does that for blocked numbers after making the builder non-cancelable.
 */
package app.dialogs

import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.calllog.model.CallRecord
import unnamed.DialogButtonListener
import unnamed.DialogMessageHelper
import unnamed.StringResolver

import biz.ctunes.ctunesdialer.fragments.RecentTabFragment

class CallDeleteDialogAction(private val fragment: RecentTabFragment, private val call: CallRecord) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val dialogBuilder =
                p1 as AlertDialogBuilder
        val string =
                fragment.getString(2132084648,
                        call.number)
        dialogBuilder.setMessage(string)
        val string2 = fragment.getString(2132084645)
        val confirmAction = ConfirmAction(fragment, call)
        dialogBuilder.setPositiveButton(string2, DialogButtonListener(confirmAction))
        val string3 = fragment.getString(2132082979)
        DialogMessageHelper.setNegativeButton(StringResolver.resolve(string3, "getString(...)", 0), dialogBuilder, string3)
        return Unit
    }
}
