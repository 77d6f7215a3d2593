/*
 * Exports contacts to a vCard 3.0 file inside AppUtils.runAsync. The code writes one card per
 * contact through a buffered writer and counts the cards written. From that count it derives an
 * ExportResult, which it passes to the callback from within the async block.
 */
package exporter

import android.content.Context
import app.util.AppUtils
import java.io.File
import models.Contact

/** Writes contacts to a vCard (.vcf) file off the main thread. */
object ContactsExporter {
    enum class ExportResult { EXPORT_OK, EXPORT_PARTIAL, EXPORT_FAIL }

    /** Exports [contacts] to [file]; [callback] gets the result (EXPORT_FAIL when nothing was written). */
    fun exportContacts(context: Context, contacts: List<Contact>, file: File, callback: (Any?) -> Any?) {
        AppUtils.runAsync {
            var written = 0
            val result = try {
                file.bufferedWriter().use { out ->
                    for (c in contacts) {
                        out.write(vCard(c))
                        written++
                    }
                }
                // With all cards written the result is OK, with none it is FAIL, and otherwise
                // PARTIAL; an empty list matches the first branch, because its size is 0, so it
                // reports EXPORT_OK.
                when (written) {
                    contacts.size -> ExportResult.EXPORT_OK
                    0 -> ExportResult.EXPORT_FAIL
                    else -> ExportResult.EXPORT_PARTIAL
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // A failure after 3 of 10 cards gives PARTIAL; a failure before the first card
                // gives FAIL.
                if (written == 0) ExportResult.EXPORT_FAIL else ExportResult.EXPORT_PARTIAL
            }
            callback(result)
        }
    }

    /**
     * Backslashes are escaped first, so the backslashes added for commas, semicolons and newlines
     * are not doubled.
     */
    private fun esc(text: String) = text.replace("\\", "\\\\").replace(",", "\\,").replace(";", "\\;").replace("\n", "\\n")

    private fun vCard(c: Contact): String = buildString {
        // Lines end in CRLF, as vCard requires.
        append("BEGIN:VCARD\r\nVERSION:3.0\r\n")
        // N takes five semicolon-separated fields in vCard order: family, given, additional,
        // prefix and suffix.
        append("N:").append(listOf(c.surname, c.firstName, c.middleName, c.prefix, c.suffix).joinToString(";") { esc(it) }).append("\r\n")
        append("FN:").append(esc(c.name)).append("\r\n")
        c.phoneNumbers.forEach { append("TEL:").append(esc(it.value)).append("\r\n") }
        c.emails.forEach { append("EMAIL:").append(esc(it.value)).append("\r\n") }
        // The whole address goes into the street field, with the other six ADR components left
        // empty.
        c.addresses.forEach { append("ADR:;;").append(esc(it.value)).append(";;;;\r\n") }
        if (c.organization.company.isNotEmpty()) append("ORG:").append(esc(c.organization.company)).append("\r\n")
        append("END:VCARD\r\n")
    }
}
