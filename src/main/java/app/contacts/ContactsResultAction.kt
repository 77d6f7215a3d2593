package app.contacts

import app.util.AppUtils
import helpers.ContactsHelper
import models.Contact

/**
 * Excludes the contacts from the app's lists: their ids join the stored excluded_contacts. Needs
 * the contacts permission; [callback] gets whether it worked.
 */
class ContactsResultAction(
    private val callback: (Any?) -> Any?,
    private val contactsHelper: ContactsHelper,
    private val contacts: List<Contact>,
) : Runnable {
    override fun run() {
        val context = contactsHelper.context
        if (!AppUtils.isGranted(context, "android.permission.READ_CONTACTS")) {
            callback(false)
            return
        }
        val prefs = AppUtils.getPreferences(context)
        val excluded = prefs.getStringSet("excluded_contacts", null).orEmpty() + contacts.map { it.contactId.toString() }
        prefs.edit().putStringSet("excluded_contacts", excluded).apply()
        callback(true)
    }
}
