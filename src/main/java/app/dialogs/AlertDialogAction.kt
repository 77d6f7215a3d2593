/*
 * Packs four unrelated callbacks into one Function1, where the integer type picks the branch, arg1
 * and arg2 carry that branch's captured objects, and p1 is the value passed at call time. Types 0
 * and 2 fill in a dialog builder's item list and leave creating and showing the dialog to the
 * caller. Type 1 hands a contact and a widget to a widget adapter. Any other type logs an event
 * and deletes an assigned contact through a view model. Every branch casts its inputs, so a type
 * paired with the wrong objects fails with a ClassCastException.
 */
package app.dialogs

import android.content.DialogInterface
import app.database.ContactsQuery
import app.actions2.WidgetActions
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.dialer.listeners.AnalyticsEvent
import app.util.AppUtils
import app.ui.handlers.DialogClickListener
import biz.ctunes.ctunesdialer.fragments.RecentTabFragment
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.AppWidget
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.modules.callmanagement.activities.AddProfileActivity
import com.zenvovo.phoneapp.ui.activities.background.AssignContactsBackground

class AlertDialogAction (i: Int, val arg1: Any?, val arg2: Any?) : Function1<Any?,Any?>{
    /**
     * Any value other than 0, 1 or 2 falls to the else branch, so an unexpected code runs the
     * assigned-contact removal.
     */
    val type = i
     override fun invoke(p1: Any?) : Unit {
        when(type){
            0 -> {
                // The order of the two entries sets the index the listener receives: 0 is the
                // phone-and-SMS entry and 1 is the SMS-only entry.
                val data = arrayOfNulls<String>(2)
                val fragment = arg1 as RecentTabFragment
                val mobileNumber = arg2 as String
                val builder = p1 as AlertDialogBuilder

                builder.setCancelable(true)
                data[0] = fragment.getString(R.string.phone_and_sms)
                data[1] = fragment.getString(R.string.only_sms)
                builder.setItems(
                    (data.toList() as Collection<String>).toTypedArray(),
                    RecentNumberClickListener(fragment, mobileNumber)
                )
            }
            1 -> {
                arg1 as WidgetActions
                val appWidget = arg2 as AppWidget
                val contact = p1 as ContactsQuery
                // The contact arrives as p1 at call time, while the widget was fixed when this
                // object was built.
                arg1.adapter.e(contact, appWidget)
            }
            2 -> {
                val assignedDisplay = arg1 as List<String>
                val dialog = arg2 as AddProfileActivity
                val builder = p1 as AlertDialogBuilder

                builder.setCancelable(true)
                // The listener gets the same list that setItems shows, so any index it receives
                // lines up with a displayed string.
                builder.setItems(assignedDisplay.toTypedArray(), DialogClickListener(dialog, assignedDisplay, 0))
            }
            else -> {
                val context = arg1 as AssignContactsBackground
                val assignedContacts = arg2 as AssignedContacts
                val dialog = p1 as DialogInterface

                AppUtils.logEvent(AnalyticsEvent("ASSIGNED_CONTACT_REMOVED", 2))
                // viewModelLazy.value creates the view model on first access and reuses it
                // afterwards; the row to delete is picked by its db_id.
                val assignContactsModel = context.viewModelLazy.value
                assignContactsModel.deleteAssignedContact(assignedContacts.db_id)
            }
        }
    }
}
