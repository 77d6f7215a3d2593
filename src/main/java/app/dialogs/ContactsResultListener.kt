/*
 * Handles one result from ResultDispatcher for the contacts screen. An empty list opens a
 * non-cancelable dialog built by DialogActionHandler2 type 0, whose confirm button starts the
 * contacts job. A non-empty list shows the activity's confirm dialog instead.
 */
package app.dialogs

import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.util.showConfirmDialog
import app.results.ResultDispatcher
import biz.ctunes.ctunesdialer.fragments.ContactsFragment
import com.zenvovo.phoneapp.R

class ContactsResultListener(
    val manager: ResultDispatcher,
    val fragment: ContactsFragment
) : ResultDispatcher.Listener {
    override fun onResult(contactsList: ArrayList<Any>) {
        if (contactsList.isEmpty()) {
            val message = fragment.getString(R.string.save_contacts_warn)
            val context = fragment.requireContext()
            val dialogAction = DialogActionHandler2(0, message, fragment)
            val builder = AlertDialogBuilder(context, 2132148732)
            // Not cancelable, so the dialog closes only through one of its buttons.
            builder.setCancelable(false)
            dialogAction.invoke(builder)
            builder.create().show()
        } else {
            val activity = fragment.activity
            if (activity != null) {
                activity.showConfirmDialog()
            }
        }
        // The listener unregisters itself after the first result on either path, so later
        // dispatches do not reach it; a null activity skips only the dialog, not this step.
        manager.removeListener(this)
    }
}
