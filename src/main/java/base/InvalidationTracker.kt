package base

/** One setup issue a sound screen shows: its [id] and the title, message, icon and fix-button texts. */
data class InvalidationTracker(val id: String, val titleRes: Int, val messageRes: Int, val iconRes: Int, val actionRes: Int)
