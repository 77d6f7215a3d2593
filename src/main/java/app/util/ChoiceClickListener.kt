/*
 * Handles the two-item choice dialog for one number. Item 0 opens the add-contact flow; any other
 * item inserts a zero-length incoming call at the current time, but only when WRITE_CALL_LOG is
 * granted. Either way the dialog is dismissed.
 */
package app.util

import android.content.ContentValues
import android.content.DialogInterface
import android.provider.CallLog
import androidx.fragment.app.FragmentActivity
import app.contacts.ContactActions

/** showChoiceDialog: item 0 adds [number] as a contact, item 1 adds it to the call log as a call now. */
class ChoiceClickListener(private val activity: FragmentActivity, private val number: String) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (which == 0) {
            ContactActions.addContact(activity, number)
        } else if (AppUtils.isGranted(activity, "android.permission.WRITE_CALL_LOG")) {
            activity.contentResolver.insert(CallLog.Calls.CONTENT_URI, ContentValues().apply {
                put(CallLog.Calls.NUMBER, number)
                put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE)
                put(CallLog.Calls.DATE, System.currentTimeMillis())
                // The call is logged as incoming, dated now, with a duration of 0 seconds.
                put(CallLog.Calls.DURATION, 0)
            })
        }
        dialog.dismiss()
    }
}
