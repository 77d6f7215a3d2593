/*
 * A third function-typed callback with three branches, each casting owner, payload and input to
 * its own types and returning Unit. Case 0 posts restore progress to a notification. Case 1
 * activates a call profile in an IO coroutine and then shows an ad. Any other id lists a contact's
 * numbers in a dialog whose rows go to NumberDialClickListener.
 */
package app.tasks2

import app.util.AppUtils
import app.dialer.listeners.NumberDialClickListener
import androidx.lifecycle.lifecycleScope
import app.ui.handlers.activateNowCoroutine
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import profiles.CallProfile
import com.zenvovo.phoneapp.background.RestoreWorker
import com.zenvovo.phoneapp.background.RunningProgressReporter
import com.zenvovo.phoneapp.modules.callmanagement.activities.ManageProfileActivity
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.DialogMessageHelper
import unnamed.StringResolver

// Shared callback; caseId selects which behaviour runs.
class RestoreDialogHandler(
    val caseId: Int,
    val owner: Any?,
    val payload: Any?,
) : (Any?) -> Any? {

    override fun invoke(input: Any?): Any? {
        when (caseId) {
            0 -> {
                val scope = owner as CoroutineScope
                val worker = payload as RestoreWorker
                val progress = input as Int
                // The reporter coroutine is only launched, so the notification update below runs
                // without waiting for it.
                scope.launch { RunningProgressReporter(worker, progress).run() }
                val message = worker.context.getString(2132083518)
                // notificationBuilder is lateinit; the update is skipped while it is not set
                val builder = try {
                    worker.notificationBuilder
                } catch (e: UninitializedPropertyAccessException) {
                    null
                }
                if (builder != null) {
                    builder.setContentText(message)
                    // Progress is determinate against a fixed maximum of 100, so an input of 40
                    // fills 40 of 100.
                    worker.notificationBuilder.setProgress(100, progress, false)
                    val manager = AppUtils.getNotificationManager(worker.context)
                    // Posting again with the same fixed id replaces the earlier notification
                    // instead of adding another.
                    manager.notify(986368, worker.notificationBuilder.build())
                }
                return Unit
            }
            1 -> {
                val activity = owner as ManageProfileActivity
                val profile = payload as CallProfile
                // The activation runs on Dispatchers.IO in the activity's lifecycleScope, so it is
                // cancelled if the activity is destroyed. showAd is called at once, without
                // waiting for it.
                activity.lifecycleScope.launch(Dispatchers.IO) { activateNowCoroutine(profile, activity) }
                activity.showAd("FS_AD_AFTER_CALL")
                return Unit
            }
            else -> {
                val activity = owner as ContactDetailActivity
                val numbers = payload as Array<String>
                val builder = input as MaterialAlertDialogBuilder
                builder.setTitle(activity.getString(2132084448))
                // The layout matches BackupAndDialogHandler case 1, but tapping a row goes to
                // NumberDialClickListener.
                builder.setItems(numbers, NumberDialClickListener(activity, numbers))
                val buttonText = activity.getString(2132083897)
                DialogMessageHelper.setNegativeButton(StringResolver.resolve(buttonText, "getString(...)", 0), builder, buttonText)
                return Unit
            }
        }
    }
}
