package com.zenvovo.phoneapp.data.model

/**
 * A call-screen background (and ringing) assigned to one number or one contact group. type is
 * CB_SINGLE or CB_CATEGORY, or empty to keep the default background.
 */
data class AssignedContacts(
    var type: String = "",
    var number: String = "",
    var groupId: Int = 0,
    var categoryName: String = "",
    var mediaType: String = "",
    var mediaPath: String = "",
    var ringingType: String = "",
    var ringingMediaPath: String = "",
    var db_id: Long = 0,
    var contact_id: String = "",
) {
    /** The numbers this assignment is for (number may list several, comma-separated). */
    fun contactNumbers(): List<String> = number.split(",").map { it.trim() }.filter { it.isNotEmpty() }
}
