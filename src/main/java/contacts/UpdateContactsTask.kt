/*
 * Writes the given contacts back through the helper, but only when both contact read and write
 * permissions are granted; otherwise it does nothing.
 */
package contacts

import helpers.ContactsHelper
import app.dialer.util.hasPermission
import models.Contact

class UpdateContactsTask(
    private val helper: ContactsHelper,
    private val contacts: ArrayList<Contact>
) : () -> Unit {
    override fun invoke() {
        val context = helper.context
        if (context.hasPermission("android.permission.READ_CONTACTS") && context.hasPermission("android.permission.WRITE_CONTACTS")) {
            helper.updateContacts(contacts, true)
        }
    }
}
