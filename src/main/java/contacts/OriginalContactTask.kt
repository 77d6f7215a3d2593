/*
 * Wraps the single original contact in a list, runs it through processContacts and hands the
 * result to callback.
 */
package contacts

import helpers.ContactsHelper
import models.Contact

class OriginalContactTask(
    private val callback: (ArrayList<Contact>) -> Unit,
    private val helper: ContactsHelper,
    private val originalContact: Contact
) : () -> Unit {
    override fun invoke() {
        callback(helper.processContacts(arrayListOf(originalContact)))
    }
}
