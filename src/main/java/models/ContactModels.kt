package models

import android.graphics.Bitmap

/** A phone number of a contact; isPrimary marks the contact's default number. */
data class PhoneNumber(var value: String, var type: Int, var label: String, var normalizedNumber: String, var isPrimary: Boolean = false)

data class Email(var value: String, var type: Int, var label: String)

data class Address(var value: String, var type: Int, var label: String)

data class Event(var value: String, var type: Int)

data class IM(var value: String, var type: Int, var label: String)

data class Group(var id: Long?, var title: String)

data class Organization(var company: String, var jobPosition: String) {
    fun isEmpty() = company.isEmpty() && jobPosition.isEmpty()
}

/** A raw contact with its name parts and data rows (ContactsContract). */
data class Contact(
    var id: Int, var prefix: String, var firstName: String, var middleName: String, var surname: String, var suffix: String,
    var nickname: String, var photoUri: String, var phoneNumbers: ArrayList<PhoneNumber>, var emails: ArrayList<Email>,
    var addresses: ArrayList<Address>, var events: ArrayList<Event>, var source: String, var starred: Int, var contactId: Int,
    var thumbnailUri: String, var photo: Bitmap?, var notes: String, var groups: ArrayList<Group>, var organization: Organization,
    var websites: ArrayList<String>, var ims: ArrayList<IM>, var mimetype: String, var ringtone: String?, var lookupKey: String?,
) {
    /** The name parts joined, else the organization, else the first number. */
    fun getNameToDisplay(): String {
        val name = listOf(prefix, firstName, middleName, surname, suffix).filter { it.isNotEmpty() }.joinToString(" ")
        return name.ifEmpty { organization.company.ifEmpty { phoneNumbers.firstOrNull()?.value ?: "" } }
    }

    val name: String get() = getNameToDisplay()

    fun photoUri(): String = photoUri

    /** What two copies of one person share: the name and the sorted numbers and e-mails. */
    fun comparisonKey(): String =
        name.lowercase() + "|" + phoneNumbers.map { it.normalizedNumber.ifEmpty { it.value.filter { c -> c.isDigit() || c == '+' } } }.sorted()
            .joinToString(",") + "|" + emails.map { it.value.lowercase() }.sorted().joinToString(",")
}

/** An account that holds contacts; [publicName] is what the app shows for it. */
data class ContactSource(var count: Int, var name: String, var type: String, var publicName: String)
