/*
 * On a menu click, places a call to the chosen contact entry's value through placeCall and returns
 * true, which tells the menu the click was handled.
 */
package app.dialer.listeners

import android.view.MenuItem
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import app.dialer.util.placeCall
import app.model.ContactDataItem

class MenuNumberActionListener(
    private val activity: ContactDetailActivity,
    private val phoneNumber: ContactDataItem
) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        activity.placeCall(
            phoneNumber.value,
            null
        )
        return true
    }
}
