package models

/** One call that a call-management profile acted on (a row of table managedCall). */
data class ManagedCallItem(
    val id: Int,
    val number: String?,
    val name: String?,
    val action: String?,
    val message: String?,
    val time: Long,
    var isSelected: Boolean
)
