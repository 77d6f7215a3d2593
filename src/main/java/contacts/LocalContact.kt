package contacts

/** A member of a contact group: the contact id and its display name. */
data class LocalContact(val id: Int, val name: String?)
