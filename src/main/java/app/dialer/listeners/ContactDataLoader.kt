/*
 * Loads the data rows (id, DATA3, MIME type, account type and data set) of one raw contact through
 * queryCursor, with ContactsRowCollector gathering them into a list, then hands that list to
 * ContactListUpdater on the UI thread.
 */
package app.dialer.listeners

import android.provider.ContactsContract
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import app.dialer.util.queryCursor
import app.task.ContactsRowCollector
import app.runnables.ContactListUpdater
import kotlin.jvm.internal.Ref

class ContactDataLoader (
    private val activity: ContactDetailActivity,
    private val rawContactId: Int
) : Function0<Unit> {
    override fun invoke() {
        val contactData = ArrayList<Any?>()

        activity.queryCursor(
            ContactsContract.Data.CONTENT_URI,
            arrayOf(
                ContactsContract.Data._ID,
                ContactsContract.Data.DATA3,
                ContactsContract.Data.MIMETYPE,
                ContactsContract.RawContacts.ACCOUNT_TYPE_AND_DATA_SET
            ),
            "${ContactsContract.Data.RAW_CONTACT_ID} = ?",
            arrayOf("$rawContactId"),
            null,
            true,
            ContactsRowCollector(Ref.IntRef(), contactData)
        )

        // The list passed on is the same one the collector was given, and runOnUiThread runs the
        // update on the main thread whichever thread invoke ran on.
        activity.runOnUiThread(ContactListUpdater(2, activity, contactData))
    }
}
