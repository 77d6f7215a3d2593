package app.tasks2

import app.common.AppUtils
import app.dialer.listeners.AnalyticsEvent
import app.dialer.listeners.NumberCopyClickListener
import app.groups.GroupContactsTask
import c7.b_2
import com.zenvovo.phoneapp.background.BackupWorker
import com.zenvovo.phoneapp.background.BackupWorkerMessageUpdate
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupDetailFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import unnamed.DialogButtons
import unnamed.TextChecks

// Shared callback; caseId selects which behaviour runs.
class BackupAndDialogHandler(
    val caseId: Int,
    val owner: Any?,
    val payload: Any?,
) : (Any?) -> Any? {

    /**
     * caseId must match the types of owner, payload and input, or a cast throws
     * ClassCastException. Case 3 and any unknown id fall to the else branch.
     */
    override fun invoke(input: Any?): Any? {
        when (caseId) {
            0 -> {
                val scope = owner as CoroutineScope
                val worker = payload as BackupWorker
                val progress = input as Int
                scope.launch(block = BackupWorkerMessageUpdate(worker, progress, null))
                val message = worker.context.getString(2132084664)
                BackupWorker.updateProgress(worker, progress, message)
                return Unit
            }
            1 -> {
                val activity = owner as ContactDetailActivity
                val numbers = payload as Array<String>
                val builder = input as b_2
                builder.o(activity.getString(2132084448))
                // The same numbers array supplies the dialog items and is handed to the click
                // listener.
                builder.h(numbers, NumberCopyClickListener(activity, numbers))
                val buttonText = activity.getString(2132083897)
                DialogButtons.add(TextChecks.check(buttonText, "getString(...)", 0), builder, buttonText)
                return Unit
            }
            2 -> {
                val newStyle = owner as Ref.ObjectRef<*>
                val activity = payload as DialerActivityv2
                // Runs only when the chosen style differs from the stored one, so reselecting the
                // current style logs nothing and skips the refresh.
                if (newStyle.element != activity.joltPreference.recentListStyle) {
                    val eventName = newStyle.element as String
                    // The first event is named after the new style value; the second is always the
                    // fixed name.
                    AppUtils.execute(AnalyticsEvent(eventName, 2))
                    AppUtils.execute(AnalyticsEvent("RECENT_STYLE_UPDATED", 2))
                    val preference = activity.joltPreference
                    val value = newStyle.element as String
                    val inner = preference.inner
                    val editor = inner.edit()
                    editor.putString("RECENT_LIST_STYLE", value)
                    editor.commit()
                    editor.apply()
                    // The style is applied only after the new value has been written to the
                    // preferences.
                    activity.recentListHandler.applyStyle()
                    activity.recentListHandler.refresh()
                }
                return Unit
            }
            else -> {
                val fragment = owner as GroupDetailFragment
                val contacts = payload as ArrayList<*>
                AppUtils.execute(GroupContactsTask(fragment, contacts))
                return Unit
            }
        }
    }
}
