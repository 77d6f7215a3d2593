/*
 * Turns one contact-data cursor row into a Contact and stores it in the shared contacts array
 * under its raw contact id, so it is meant to be called once per row while a query is walked. Rows
 * from accounts listed in ignoredContactSources are skipped. Name parts are read only for the name
 * mimetype, and photo, starred, contact id and ringtone only when skipDetails is false. Every list
 * field starts empty and the organization starts blank.
 */
package contacts

import android.database.Cursor
import android.util.SparseArray
import app.util.getIntValue
import app.util.getStringValue
import models.Address
import models.Contact
import models.Email
import models.Event
import models.Group
import models.IM
import models.Organization
import models.PhoneNumber

class ContactRowReader(
    private val ignoredContactSources: HashSet<String>,
    private val mimetype: String,
    private val skipDetails: Boolean,
    private val contacts: SparseArray<Contact>
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        val cursor = arg as Cursor
        val accountName = cursor.getStringValue("account_name")
        // Sources are matched as "name:type", so an account "me" of type "x" is looked up as
        // "me:x".
        if (ignoredContactSources.contains(accountName + ":" + cursor.getStringValue("account_type"))) {
            return Unit
        }
        val id = cursor.getIntValue("raw_contact_id")
        val prefix: String
        val firstName: String
        val middleName: String
        val surname: String
        val suffix: String
        // Columns data2 to data6 are read as name parts only for this mimetype; rows of any other
        // mimetype keep every name part empty.
        if (mimetype == "vnd.android.cursor.item/name") {
            prefix = cursor.getStringValue("data4")
            firstName = cursor.getStringValue("data2")
            middleName = cursor.getStringValue("data5")
            surname = cursor.getStringValue("data3")
            suffix = cursor.getStringValue("data6")
        } else {
            prefix = ""
            firstName = ""
            middleName = ""
            surname = ""
            suffix = ""
        }
        val photoUri: String
        val starred: Int
        val contactId: Int
        val thumbnailUri: String
        val ringtone: String?
        if (!skipDetails) {
            photoUri = cursor.getStringValue("photo_uri")
            starred = cursor.getIntValue("starred")
            contactId = cursor.getIntValue("contact_id")
            thumbnailUri = cursor.getStringValue("photo_thumb_uri")
            ringtone = cursor.getStringValue("custom_ringtone")
        } else {
            starred = 0
            contactId = 0
            photoUri = ""
            thumbnailUri = ""
            ringtone = null
        }
        val lookupKey = cursor.getStringValue("lookup")
        val phoneNumbers = ArrayList<PhoneNumber>()
        val emails = ArrayList<Email>()
        val addresses = ArrayList<Address>()
        val events = ArrayList<Event>()
        val groups = ArrayList<Group>()
        val organization = Organization("", "")
        val websites = ArrayList<String>()
        val ims = ArrayList<IM>()
        // SparseArray.put replaces whatever is already stored for the same raw id, so a later row
        // for that id wins.
        contacts.put(
            id,
            Contact(
                id, prefix, firstName, middleName, surname, suffix, "", photoUri, phoneNumbers, emails, addresses, events,
                accountName, starred, contactId, thumbnailUri, null, "", groups, organization, websites, ims, mimetype,
                ringtone, lookupKey
            )
        )
        // The return value carries no data.
        return Unit
    }
}
