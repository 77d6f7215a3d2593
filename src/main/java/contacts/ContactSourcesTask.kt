/*
 * Fetches the helper's contact sources and hands callback a copy, or an empty list when the
 * helper's context is null.
 */
package contacts

import helpers.ContactsHelper
import models.ContactSource

class ContactSourcesTask(
    private val helper: ContactsHelper,
    private val callback: (ArrayList<ContactSource>) -> Unit
) : () -> Unit {
    override fun invoke() {
        val sources = helper.getContactSources()
        callback(if (helper.context == null) ArrayList() else ArrayList(sources))
    }
}
