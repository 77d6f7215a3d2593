/*
 * Loads contacts through the helper and has DuplicateFilter give callback those that match
 * contact, leaving out contact itself because addOriginal is false.
 */
package contacts

import helpers.ContactsHelper
import models.Contact

class DuplicateContactsTask(
    private val helper: ContactsHelper,
    private val contact: Contact,
    private val callback: (MutableList<Contact>) -> Unit
) : () -> Unit {
    private val addOriginal = false

    override fun invoke() {
        helper.getContacts(true, true, callback = DuplicateFilter(contact, callback, addOriginal))
    }
}
