/*
 * On a menu click, starts ContactPhoneAction in the background, then, without waiting for it,
 * marks as primary each phone number in the activity's loaded contact whose value equals the
 * chosen one, clears the flag on all others, and refreshes the views.
 */
package app.dialer.listeners

import android.view.MenuItem
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import app.model.ContactDataItem
import app.util.AppUtils

class MenuSetPrimaryListener (
    private val activity: ContactDetailActivity,
    private val phoneNumber: ContactDataItem
) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        AppUtils.runAsync(
            ContactPhoneAction(
                activity,
                phoneNumber
            )
        )
        val ref = activity.contact
        if (ref != null) {
            val phoneNumbers = ref.phoneNumbers
            if (phoneNumbers != null) {
                for (number in phoneNumbers) {
                    // Matching is by value, so two entries with the same number both become
                    // primary; a null contact or a null number list skips straight to the refresh.
                    number.isPrimary = number.value == phoneNumber.value
                }
            }
        }
        activity.refreshContactViews()

        return true
    }
}
