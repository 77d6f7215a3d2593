package app.models

/** A saved contact as the call screen needs it: name, own ringtone and groups. */
data class ContactData(
    val id: Long,
    val name: String,
    val ringtone: String,
    val groups: List<ContactGroup>,
)

/** A contact group the contact belongs to. */
data class ContactGroup(val groupId: Int, val title: String)
