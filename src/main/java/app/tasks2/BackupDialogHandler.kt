/*
 * A second function-typed callback of the same shape, with two branches. Case 0 posts zip-stage
 * backup progress. Any other id fills a group confirmation dialog whose positive button runs
 * BackupAndDialogHandler case 3 with the same fragment and contact list.
 */
package app.tasks2

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.background.BackupWorker
import com.zenvovo.phoneapp.background.BackupWorkerZipMessageUpdate
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupDetailFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.DialogButtonListener
import unnamed.DialogMessageHelper
import unnamed.StringResolver

// Shared callback; caseId selects which behaviour runs.
class BackupDialogHandler(
    val caseId: Int,
    val owner: Any?,
    val payload: Any?,
) : (Any?) -> Any? {

    override fun invoke(input: Any?): Any? {
        when (caseId) {
            0 -> {
                val scope = owner as CoroutineScope
                val worker = payload as BackupWorker
                val progress = input as Int
                // This follows the same flow as BackupAndDialogHandler case 0, but with
                // BackupWorkerZipMessageUpdate and a different message string.
                scope.launch { BackupWorkerZipMessageUpdate(worker, progress).run() }
                val message = worker.context.getString(2132083413)
                worker.updateProgressNotification(progress, message)
                return Unit
            }
            else -> {
                val fragment = owner as GroupDetailFragment
                val contacts = payload as ArrayList<*>
                val builder = input as MaterialAlertDialogBuilder
                // The group's title is the format argument of the message string.
                builder.setMessage(fragment.getString(2132084536, fragment.group.title))
                val confirmText = fragment.getString(2132083986)
                // Id 3 falls to that class's else branch, so confirming starts GroupContactsTask
                // for these contacts.
                val onConfirm = BackupAndDialogHandler(3, fragment, contacts)
                builder.setPositiveButton(confirmText, DialogButtonListener(onConfirm))
                val buttonText = fragment.getString(2132083897)
                DialogMessageHelper.setNegativeButton(StringResolver.resolve(buttonText, "getString(...)", 0), builder, buttonText)
                return Unit
            }
        }
    }
}
