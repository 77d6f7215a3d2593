package utils

/** A screen-view record: the screen's name and its class label. */
data class StringPair(val first: String, val second: String)
