/*
 * Implements one function-typed callback with four branches. Each branch casts owner, payload and
 * the invoke argument to the types it expects. Case 0 reports backup progress, and case 1 fills a
 * dialog with numbers whose rows go to NumberCopyClickListener. Case 2 stores a changed
 * recent-list style and restyles the list, and any other id starts a GroupContactsTask.
 * BackupDialogHandler builds this class with id 3 for its confirm button, and every branch returns
 * Unit.
 */
package app.tasks2

import app.util.AppUtils
import app.dialer.listeners.AnalyticsEvent
import app.dialer.listeners.NumberCopyClickListener
import app.groups.GroupContactsTask
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.background.BackupWorker
import com.zenvovo.phoneapp.background.BackupWorkerMessageUpdate
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupDetailFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import unnamed.DialogMessageHelper
import unnamed.StringResolver

// Shared callback; caseId selects which behaviour runs.
class BackupAndDialogHandler(
    val caseId: Int,
    val owner: Any?,
    val payload: Any?,
) : (Any?) -> Any? {

    override fun invoke(input: Any?): Any? {
        when (caseId) {
            0 -> {
                // If owner, payload or input does not match the types this case expects, the cast
                // throws ClassCastException.
                val scope = owner as CoroutineScope
                val worker = payload as BackupWorker
                val progress = input as Int
                // The message-update coroutine is only launched, so the notification update below
                // does not wait for it.
                scope.launch { BackupWorkerMessageUpdate(worker, progress).run() }
                val message = worker.context.getString(2132084664)
                worker.updateProgressNotification(progress, message)
                return Unit
            }
            1 -> {
                val activity = owner as ContactDetailActivity
                val numbers = payload as Array<String>
                val builder = input as MaterialAlertDialogBuilder
                builder.setTitle(activity.getString(2132084448))
                // Each entry of numbers becomes one dialog row, and the same array goes to the
                // click listener.
                builder.setItems(numbers, NumberCopyClickListener(activity, numbers))
                val buttonText = activity.getString(2132083897)
                DialogMessageHelper.setNegativeButton(StringResolver.resolve(buttonText, "getString(...)", 0), builder, buttonText)
                return Unit
            }
            2 -> {
                val newStyle = owner as Ref.ObjectRef<*>
                val activity = payload as DialerActivityv2
                // Picking the style that is already stored logs nothing, saves nothing and leaves
                // the list untouched.
                if (newStyle.element != activity.prefs.recentListStyle) {
                    val eventName = newStyle.element as String
                    AppUtils.logEvent(AnalyticsEvent(eventName, 2))
                    AppUtils.logEvent(AnalyticsEvent("RECENT_STYLE_UPDATED", 2))
                    val preference = activity.prefs
                    val value = newStyle.element as String
                    val inner = preference.inner
                    val editor = inner.edit()
                    // The new style is stored under RECENT_LIST_STYLE before applyStyle and
                    // refresh are called.
                    editor.putString("RECENT_LIST_STYLE", value)
                    editor.commit()
                    editor.apply()
                    activity.recentListHandler.applyStyle()
                    activity.recentListHandler.refresh()
                }
                return Unit
            }
            else -> {
                val fragment = owner as GroupDetailFragment
                val contacts = payload as ArrayList<*>
                // This branch is reached for every caseId other than 0, 1 and 2, including the 3
                // passed by BackupDialogHandler.
                AppUtils.runAsync(GroupContactsTask(fragment, contacts))
                return Unit
            }
        }
    }
}
