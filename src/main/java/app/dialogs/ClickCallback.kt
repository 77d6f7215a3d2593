/*
 * Groups three click callbacks behind one Function1, chosen by the integer type given at
 * construction, with arg1 the captured screen and p1 the call-time value. Type 0 starts a
 * background contacts job, and that job reports back through ResultCallback type 0. Type 1 fills a
 * dialog builder with a disabled-profile message and an OK button. Any other type logs a package
 * click and selects that package. invoke returns Unit in every branch.
 */
package app.dialogs

import android.content.DialogInterface
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import billing.PackageItem
import app.contacts.ContactsResultAction
import app.dialer.listeners.AnalyticsEvent
import unnamed.DialogButtonListener
import app.dialogs.ProfileLoader as PositiveAction
import app.util.AppUtils.runAsync
import biz.ctunes.ctunesdialer.fragments.ContactsFragment
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.callmanagement.activities.ManageProfileActivity
import com.zenvovo.phoneapp.ui.activities.JoltProPackages

class ClickCallback (val arg1: Any?, i : Int) : Function1<Any?,Any?>{
    val type = i
    override fun invoke(p1: Any?): Any {
        when(type){
            0 -> {
                val fragment = arg1 as ContactsFragment
                val dialog = p1 as DialogInterface
                val contactsHelper = fragment.contactsHelper
                // The helper and the adapter's items are taken here, on the calling side, and
                // handed to the async job together with the callback.
                val contactList = fragment.contactsAdapter().getItems()
                val resultCallback = ResultCallback(fragment, 0)
                runAsync(ContactsResultAction(resultCallback, contactsHelper, contactList))
            }
            1 -> {
                arg1 as ManageProfileActivity
                p1 as AlertDialogBuilder

                p1.setMessage(arg1.getString(R.string.disabled_profile_msg))
                val text: String = arg1.getString(R.string.ok_cta)
                // ProfileLoader type 0 only dismisses the dialog, so OK just closes it.
                p1.setPositiveButton(text, DialogButtonListener(PositiveAction(0)))
            }
            else -> {
                val fragment = arg1 as JoltProPackages
                val packageItem = p1 as PackageItem
                // The event name carries the product id; for example, product id pro_monthly gives
                // PACK_CLICKED_pro_monthly.
                val action = "PACK_CLICKED_" + packageItem.productId
                runAsync(AnalyticsEvent(action, 2))
                fragment.selectPackage(packageItem)
            }
        }
        return Unit
    }
}
