package app.tasks2

import app.common.AppUtils
import app.dialer.listeners.NumberDialClickListener
import app.profiles.CallProfile
import app.ui.handlers.ActivateNowCoroutine
import D.r_2
import c7.b_2
import com.zenvovo.phoneapp.background.RestoreWorker
import com.zenvovo.phoneapp.background.RunningProgressReporter
import com.zenvovo.phoneapp.modules.callmanagement.activities.ManageProfileActivity
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.DialogButtons
import unnamed.TextChecks

// Shared callback; caseId selects which behaviour runs.
class RestoreDialogHandler(
    val caseId: Int,
    val owner: Any?,
    val payload: Any?,
) : (Any?) -> Any? {

    /**
     * caseId must match the types of owner, payload and input, or a cast throws
     * ClassCastException.
     */
    override fun invoke(input: Any?): Any? {
        when (caseId) {
            0 -> {
                val scope = owner as CoroutineScope
                val worker = payload as RestoreWorker
                val progress = input as Int
                // The launched reporter is not awaited; the notification below updates right away.
                scope.launch(block = RunningProgressReporter(worker, progress, null))
                val message = worker.context.getString(2132083518)
                // notificationBuilder is lateinit; the update is skipped while it is not set
                val builder = try {
                    worker.notificationBuilder
                } catch (e: UninitializedPropertyAccessException) {
                    null
                }
                if (builder != null) {
                    builder.f = r_2.c(message)
                    worker.notificationBuilder.f(100, progress, false)
                    val manager = AppUtils.notificationManager(worker.context)
                    // A fixed notification id means each progress call replaces the same
                    // notification instead of adding one.
                    manager.notify(986368, worker.notificationBuilder.b())
                }
                return Unit
            }
            1 -> {
                val activity = owner as ManageProfileActivity
                val profile = payload as CallProfile
                // The profile coroutine runs on IO without waiting, so the ad request goes out
                // before it finishes.
                G0.a_2.h(activity).launch(Dispatchers.IO, block = ActivateNowCoroutine(profile, activity, null))
                activity.showAd("FS_AD_AFTER_CALL")
                return Unit
            }
            else -> {
                val activity = owner as ContactDetailActivity
                val numbers = payload as Array<String>
                val builder = input as b_2
                builder.o(activity.getString(2132084448))
                // Same list dialog as BackupAndDialogHandler case 1, but a tap goes to the dial
                // listener.
                builder.h(numbers, NumberDialClickListener(activity, numbers))
                val buttonText = activity.getString(2132083897)
                DialogButtons.add(TextChecks.check(buttonText, "getString(...)", 0), builder, buttonText)
                return Unit
            }
        }
    }
}
