/*
 * Routes one callback result by kind. Kind 0 passes a map to a MapResultHandler, 1 shows contacts
 * in ContactsFragment, 2 saves the selected category, and 3 stops the restore and closes the
 * screen. Any other kind sets a dialog message. The target and p1 must be the types the kind
 * expects, otherwise the casts throw ClassCastException.
 */
package app.ui.callbacks

import app.util.AppUtils
import prefs.CallScreenPrefs
import androidx.work.WorkManager
import biz.ctunes.ctunesdialer.fragments.ContactsFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.background.AddCategories
import com.zenvovo.phoneapp.ui.activities.backup.RestoreBackupActivity
import app.dialer.listeners.AnalyticsEvent
import base.ContextHolder
import java.util.HashMap

class DialogClickHandler(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?): Unit {
        when (kind) {
            0 -> (target as MapResultHandler).onResult(p1 as HashMap<*, *>)
            1 -> {
                val fragment = target as ContactsFragment
                val contacts = p1 as List<*>
                // The empty view is visible only for an empty list, and the list is submitted
                // either way.
                AppUtils.beVisibleIf(fragment.binding.emptyView.root, contacts.isEmpty())
                fragment.getContactsAdapter().submitContacts(contacts)
            }
            2 -> {
                val activity = target as AddCategories
                // With no category selected, nothing is saved and the activity stays open.
                if (activity.getSelectedCategory().isNotEmpty()) {
                    val blurPrefs = CallScreenPrefs.getConfig().apply {
                        setTypeCategory(activity.getSelectedCategory())
                    }
                    CallScreenPrefs.saveConfig(blurPrefs, true)
                    AppUtils.showToast(activity, activity.getString(R.string.category_added))
                    activity.finish()
                }
            }
            3 -> {
                val activity = target as RestoreBackupActivity
                AppUtils.logEvent(AnalyticsEvent("STOP_RESTORE_EXIT", 2))
                // The unique RESTORE_WORKER job and its notification are cancelled before
                // finishing, so the restore stops together with the screen.
                WorkManager.getInstance(activity).cancelUniqueWork("RESTORE_WORKER")
                AppUtils.getNotificationManager(activity).cancel(986368)
                activity.finish()
            }
            else -> {
                val contextHolder = target as ContextHolder
                (p1 as MaterialAlertDialogBuilder).setMessage(contextHolder.getString(R.string.background_restriction_description))
            }
        }
    }
}
