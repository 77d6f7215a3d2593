/*
 * Dispatches one of six callbacks chosen by actionType, and each branch casts the captured buddy
 * and the invoke argument to the types it expects. The branches group cursor rows into per-contact
 * event lists, show or hide an after-call ad, open category sheets, stop a Drive backup, save a
 * chosen contact avatar, and fill in a delete-notes dialog. Between calls, only the captured buddy
 * holds state, so branch 1 adds to the caller's SparseArray across repeated invocations.
 */
package app.actions

import android.content.DialogInterface
import android.database.Cursor
import android.util.SparseArray
import app.actions2.DriveAction
import app.backgrounds.BackgroundsCategoryListener
import app.contacts.ContactEvent
import app.database.CursorColumns
import app.dialer.listeners.AnalyticsEvent
import app.dialer.listeners.BackupCallbackLambda
import app.drive.DriveTask
import app.drive.PreferenceHelper
import app.contacts.SelectionLambda as NotesDialogButtonListener
import app.util.BlurPreferences
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.ui.sheets.AddCategoryBottomSheet
import app.ui.sheets.CategoryOptionSheet
import app.util.AppUtils
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.modules.dialer.activities.AfterCallAdActivity
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds
import com.zenvovo.phoneapp.ui.activities.backup.GoogleDriveBackup
import com.zenvovo.phoneapp.ui.activities.morecustomization.ContactAvatarActivity
import com.zenvovo.phoneapp.ui.activities.notes.NotesActivity
import unnamed.DialogButtonListener
import unnamed.DialogMessageHelper
import unnamed.StringResolver

/**
 * actionType values 1 to 5 each select a branch; any other value, including 0, falls to the notes
 * dialog branch.
 */
class MultiActionLambda(private val buddy: Any?, private val actionType: Int): (Any) -> Unit {
    override fun invoke(p1: Any) {
        when (actionType) {
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val emails = buddy as SparseArray<ArrayList<ContactEvent>>
                val c = p1 as Cursor
                // Each cursor row supplies raw_contact_id plus data1, data2 and data3, which
                // become the event's date, type and label.
                val contactId = CursorColumns.getInt(c, "raw_contact_id")
                val date = CursorColumns.getString(c, "data1")
                val type = CursorColumns.getInt(c, "data2")
                val label = CursorColumns.getString(c, "data3")
                // Group the rows by raw contact id
                if (emails.get(contactId) == null) {
                    // The list is created the first time an id is seen, so later rows for that id
                    // append to it; rows with ids 7, 7 and 9 give two keys, holding two events and
                    // one event.
                    emails.put(contactId, ArrayList())
                }
                emails.get(contactId)!!.add(ContactEvent(date, type, label))
            }

            2 -> {
                val activity = buddy as AfterCallAdActivity
                val isConnected = p1 as Boolean
                if (isConnected) activity.showAd() else activity.hideAd()
            }

            3 -> {
                val activity = buddy as Backgrounds
                val cat = p1 as Categories
                // The CAT_ADD category opens the add sheet. Every other category is stored as
                // selectedCategory before the options sheet opens, so the activity, as listener,
                // can act on it.
                when (cat.category_type) {
                    "CAT_ADD" -> {
                        AddCategoryBottomSheet().apply {
                            listener = BackgroundsCategoryListener(activity)
                        }.show(activity.supportFragmentManager, "add_bs")
                    }

                    else -> {
                        activity.selectedCategory = cat
                        CategoryOptionSheet().apply {
                            listener = activity
                        }.show(activity.supportFragmentManager, "category_options")
                    }
                }
            }

            4 -> {
                val backup = buddy as GoogleDriveBackup
                p1 as DialogInterface
                // Logs the stop event off the calling thread and updates the status text. It then
                // queues a Drive action with code 1, whose result goes to BackupCallbackLambda
                // with code 4.
                AppUtils.runAsync(AnalyticsEvent("BACKUP_STOP", 2))
                backup.binding.statusText.setText(backup.getString(R.string.stopping))
                backup.setBackupRunning(true)
                val helper = backup.driveHelper
                val lambda = BackupCallbackLambda(backup, 4)
                val action = DriveAction(1, helper, lambda)
                AppUtils.runAsync(DriveTask(helper, action))
            }

            5 -> {
                val activity = buddy as ContactAvatarActivity
                val pos = p1 as String
                // Log the chosen avatar as an event
                AppUtils.runAsync(AnalyticsEvent("CONTACT_AVT_$pos", 2))
                // The avatar key is saved only when preferences are available; the adapter reset,
                // page reset and ad refresh happen either way.
                BlurPreferences.getPreferences(activity)?.let {
                    PreferenceHelper.putString(it, "contact_avatar", pos)
                }
                activity.binding().avatarList.adapter = activity.adapter.value
                activity.currentPage = 0
                activity.refreshAd()
                activity.logEvent("FS_AD_PERSONALIZE_SCREEN")
            }

            else -> {
                val activity: NotesActivity = buddy as NotesActivity
                val view = p1 as AlertDialogBuilder
                view.setMessage(view.context.getString(R.string.deleting_notes_from_device))
                val title = view.context.getString(R.string.delete_notes)
                view.setTitle(title)
                val confirm = activity.getString(R.string.confirm)
                // The confirm button routes through a listener built with code 3, while the
                // negative button is set through DialogMessageHelper with the resolved cancel
                // string.
                val deleteNote = NotesDialogButtonListener(activity, 3)
                view.setPositiveButton(confirm, DialogButtonListener(deleteNote))
                val cancel = activity.getString(R.string.cancel)
                DialogMessageHelper.setNegativeButton(StringResolver.resolve(cancel, "getString(...)", 0), view, cancel)
            }
        }
    }
}
