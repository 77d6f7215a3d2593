/*
 * Handles three callbacks chosen by kind, casting target and the argument to what each branch
 * needs. Kind 0 appends a cursor row's address to a per-raw-contact address array. Kind 1 blocks
 * every non-empty phone number of the contact on a detail screen and reports the outcome. Any
 * other kind posts an avatar-updated event and closes the avatar screen.
 */
package contacts

import app.dialer.listeners.AnalyticsEvent as KeyedAction
import android.database.Cursor
import android.util.SparseArray
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.ui.activities.morecustomization.ContactAvatarActivity
import app.util.getIntValue
import app.util.getStringValue
import app.dialer.util.blockNumber
import models.Address
import app.util.closeScreen
import app.util.AppUtils.runAsync as runTask
import app.util.showToast

class SingleTargetCallback(private val target: Any, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val addresses = target as SparseArray<ArrayList<Address>>
                val cursor = arg as Cursor
                val rawContactId = cursor.getIntValue("raw_contact_id")
                val value = cursor.getStringValue("data1")
                val type = cursor.getIntValue("data2")
                val label = cursor.getStringValue("data3")
                // A raw contact's first address creates its list, and later rows append to that
                // list.
                if (addresses.get(rawContactId) == null) {
                    addresses.put(rawContactId, ArrayList())
                }
                addresses.get(rawContactId)!!.add(Address(value, type, label))
                return Unit
            }
            1 -> {
                val activity = target as ContactDetailActivity
                val numbers = activity.contact?.phoneNumbers?.map { it.value }
                if (numbers != null) {
                    for (number in numbers) {
                        if (number.isNotEmpty()) {
                            activity.blockNumber(number)
                        }
                    }
                }
                // The outcome depends only on whether any numbers exist. A contact whose numbers
                // are all empty still gets the success toast and a reload, while a missing contact
                // or one with no numbers gets the other toast.
                if (!numbers.isNullOrEmpty()) {
                    activity.showToast(activity.getString(2132083132))
                    activity.loadContactDetails()
                } else {
                    activity.showToast(activity.getString(2132082976))
                }
                return Unit
            }
            else -> {
                val activity = target as ContactAvatarActivity
                runTask(KeyedAction("CONTACT_AVT_UPDATED", 2))
                activity.closeScreen()
                return Unit
            }
        }
    }
}
