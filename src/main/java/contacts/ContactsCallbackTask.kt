/*
 * Runs the contacts through the helper's processContacts and hands the result straight to
 * callback, on the same thread.
 */
package contacts

import helpers.ContactsHelper
import models.Contact

class ContactsCallbackTask(
    private val callback: (ArrayList<Contact>) -> Unit,
    private val helper: ContactsHelper,
    private val contacts: ArrayList<Contact>
) : () -> Unit {
    override fun invoke() {
        callback(helper.processContacts(contacts))
    }
}
