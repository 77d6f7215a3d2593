/*
 * Marks one phone number as the contact's primary and super-primary number by updating the
 * contacts provider's Data rows in two steps.
 */
package app.dialer.listeners

import android.content.ContentValues
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Data
import app.model.ContactDataItem
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

/** Makes [phoneNumber] the contact's default number in the device's contacts (run off the UI thread). */
class ContactPhoneAction(private val activity: ContactDetailActivity, private val phoneNumber: ContactDataItem) : Runnable {
    override fun run() {
        val where = "${Data.RAW_CONTACT_ID} = ? AND ${Data.MIMETYPE} = ?"
        // The where clause picks the phone rows of raw contact CONTACT_ID; without that extra the
        // id falls back to -1.
        val args = arrayOf(activity.intent.getIntExtra("CONTACT_ID", -1).toString(), Phone.CONTENT_ITEM_TYPE)
        fun primary(value: Int) = ContentValues().apply { put(Data.IS_PRIMARY, value); put(Data.IS_SUPER_PRIMARY, value) }
        try {
            // Clearing both flags on all of the contact's phone rows first means only rows whose
            // number equals phoneNumber.value end up marked after the second update.
            activity.contentResolver.update(Data.CONTENT_URI, primary(0), where, args)
            activity.contentResolver.update(Data.CONTENT_URI, primary(1), "$where AND ${Phone.NUMBER} = ?", args + phoneNumber.value)
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }
}
