package app.model

/** A data row another app added to a contact (e.g. "Message +1 555…"): opening it runs that app's action. */
data class ContactAction(val dataId: Long, val label: String, val mimeType: String, val accountType: String?) {
    override fun toString() = label
}
