/*
 * Runs one of two actions chosen by kind. Kind 0 fills in a dialog builder for a recent call with
 * a message, a positive button running CallConfirmAction kind 0, and a negative button added
 * through DialogMessageHelper. Any other kind treats the target as a ContactsList and the argument
 * as a database connection, and hands the payload list to the list's insert adapter.
 */
package app.dialogs

import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.calllog.model.CallRecord
import database.ContactsList
import app.database.ContactsQuery as DbConnection
import unnamed.DialogButtonListener
import unnamed.DialogMessageHelper
import unnamed.StringResolver

import biz.ctunes.ctunesdialer.fragments.RecentTabFragment

class CallDialogSetupAction(private val kind: Int, private val target: Any, private val payload: Any) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
    // Only kind 0 builds a dialog; FragmentAction uses it that way and then creates and shows the
    // dialog itself.
    when (kind) {
    0 -> { val fragment = target as RecentTabFragment
                val call = payload as CallRecord
                val builder = p1 as AlertDialogBuilder
                val string = fragment.getString(2132082916)
                builder.setMessage(string)
                val string2 = fragment.getString(2132084742)
                val confirmAction = CallConfirmAction(fragment, call, 0)
                builder.setPositiveButton(string2, DialogButtonListener(confirmAction))
                val string3 = fragment.getString(2132084093)
                DialogMessageHelper.setNegativeButton(StringResolver.resolve(string3, "getString(...)", 0), builder, string3) }
    else -> { val contactsList = target as ContactsList
                // the element type is the one the insert adapter expects
                val entities = payload as List<Nothing>
                // The list cast above only checks that the payload is a List at run time; its
                // elements are not checked here.
                val connection = p1 as DbConnection
                contactsList.insertAdapter.f(connection, entities) }
}
    // Both branches return Unit.
    return Unit
}
}
