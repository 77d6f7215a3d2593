/*
 * Deletes call-log rows by _id through the content resolver, and does nothing when there is no
 * context, no WRITE_CALL_LOG permission or no ids.
 */
package app.calls.repository

import android.Manifest
import android.provider.CallLog
import com.zenvovo.phoneapp.AppClass
import app.dialer.util.hasPermission
import app.dialer.util.getQuestionMarks as makePlaceholders
import app.util.AppUtils

suspend fun removeFromCallLogs(
    repo: ContactCallRepository,
    callLogIds: List<Int>
) {
    val context = AppClass.instance ?: return
    if (!context.hasPermission(Manifest.permission.WRITE_CALL_LOG)) return

    AppUtils.log("Call logs to be deleted $callLogIds")

    if (callLogIds.isNotEmpty()) {
        val contentUri = CallLog.Calls.CONTENT_URI
        // Delete in batches of 30 ids per query
        callLogIds.chunked(30).forEach { batch ->
            val placeholders = makePlaceholders(batch.size)
            // For a batch of n ids this becomes an _id IN list of n placeholders with trailing
            // commas trimmed; 65 ids run as batches of 30, 30 and 5.
            val selection = "${CallLog.Calls._ID} IN (${placeholders.trimEnd(',')})"
            val args = batch.map { it.toInt().toString() }.toTypedArray()
            context.contentResolver.delete(contentUri, selection, args)
        }
    }
}
