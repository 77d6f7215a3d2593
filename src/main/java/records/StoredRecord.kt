package records

/** A saved recording: its file, length in milliseconds and when it was made. */
data class StoredRecord(val id: Long, val title: String?, val path: String, val duration: Long, val createdOn: Long)
