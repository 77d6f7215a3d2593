package app.contacts

/** A dated event of a contact (birthday, anniversary...): date text, event type and custom label. */
data class ContactEvent(val date: String?, val type: Int, val label: String?)
