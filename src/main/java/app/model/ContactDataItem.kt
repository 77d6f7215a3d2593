package app.model

/** A phone number row of a contact: the number, its type, custom label, normalized form, primary flag. */
data class ContactDataItem(val value: String, val type: Int, val label: String?, val normalizedNumber: String?, val isPrimary: Boolean)
