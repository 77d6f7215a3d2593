package app.model

/** A contacts group (ContactsContract.Groups row) and how many contacts are in it. */
data class ContactGroup(val id: Long, val name: String, var contactsCount: Int = 0)
