/*
 * Finds a saved contact by phone number in two queries. The phone lookup gives the id, display
 * name and custom ringtone of the first match, and that id then selects the contact's group
 * memberships. A failure in the first query gives null.
 */
package app.contacts

import android.content.Context
import android.provider.ContactsContract
import app.models.ContactData
import app.models.ContactGroup
import app.util.AppUtils

/** Looks contacts up in the device's contacts. */
class ContactStore(private val context: Context) {
    /** The contact saved with [number], with its ringtone and groups; null if none or without READ_CONTACTS. */
    fun getContactByNumber(number: String): ContactData? {
        // No query runs for a blank number or without the permission.
        if (number.isBlank() || !AppUtils.isGranted(context, "android.permission.READ_CONTACTS")) return null
        val resolver = context.contentResolver
        val lookup = ContactsContract.PhoneLookup.CONTENT_FILTER_URI.buildUpon().appendPath(number).build()
        val columns = arrayOf(ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.CUSTOM_RINGTONE)
        val (id, name, ringtone) = resolver.query(lookup, columns, null, null, null)?.use {
            if (!it.moveToFirst()) return null
            // Only the first matching row is read; a null name or ringtone becomes "".
            Triple(it.getLong(0), it.getString(1) ?: "", it.getString(2) ?: "")
        } ?: return null
        val groups = ArrayList<ContactGroup>()
        resolver.query(
            ContactsContract.Data.CONTENT_URI, arrayOf(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID),
            "${ContactsContract.Data.CONTACT_ID} = ? AND ${ContactsContract.Data.MIMETYPE} = ?",
            arrayOf(id.toString(), ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE), null
        )?.use { while (it.moveToNext()) groups.add(ContactGroup(it.getInt(0), "")) }
        return ContactData(id, name, ringtone, groups)
    }
}
