package types

/** Normalises MIME type strings for display. */
object MimeTypes {
    /** Lower-cases and trims [mimeType]; an empty one reads as the any-type wildcard. */
    @JvmStatic
    fun format(mimeType: String): String = mimeType.trim().lowercase().ifEmpty { "*/*" }
}
