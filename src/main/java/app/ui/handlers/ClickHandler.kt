/*
 * Dispatches a view click to one of seven actions, chosen by kind, on a target whose type is fixed
 * by that kind. Kind 0 marks a profile as being edited, 1 clears the notes search input, 2 saves
 * or offers options for a group assignment, 3 acts on a settings permission, 4 validates and
 * creates a category, 5 gates and starts a backup restore, and any other kind opens the app's
 * store listing from a review sheet. Each branch casts target without a check, so kind and target
 * must be paired correctly. Category saves run in an IO coroutine, and a restore with a known file
 * id is enqueued as one-time work.
 */
package app.ui.handlers

import app.dialer.listeners.AnalyticsEvent
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import calls.CallServiceRegistry
import categories.AddCategoryJob
import categories.SaveCategoryJob
import com.google.android.material.textfield.TextInputEditText
import com.zenvovo.phoneapp.AppClass
import com.zenvovo.phoneapp.background.RestoreWorker
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.modules.callmanagement.activities.ManageProfileActivity
import com.zenvovo.phoneapp.modules.dialer.fragments.NotesSearchFragment
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupDetailFragment
import com.zenvovo.phoneapp.ui.activities.background.AddCategories
import com.zenvovo.phoneapp.ui.activities.backup.RestoreBackupActivity
import app.util.AppUtils
import app.util.equalsTrimmedIgnoreCase
import app.util.hideKeyboard
import app.util.showSimpleSnackbar
import groups.AssignedOptionListener
import storage.FileUtils
import notifications.WorkScheduler
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import app.restore.SignInCoroutine
import app.ui.click.ProfileHolder
import app.ui.click.SettingsFragment2
import app.ui.sheets.AssignedOptionDialog
import app.ui.sheets.ReviewSheet
import app.callbacks.Analytics
import java.io.File

class ClickHandler(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val activity = target as ManageProfileActivity
                activity.isEditing = true
            }
            1 -> {
                val fragment = target as NotesSearchFragment
                val binding = fragment.binding
                (binding.searchBar.input as EditText).setText(null)
            }
            2 -> {
                val fragment = target as GroupDetailFragment
                // With no selected contact the group itself is saved as an assignment. A group
                // with a null id is stored with group id 0, and the Long id is narrowed to Int.
                if (fragment.selectedContact == null) {
                    val assigned = AssignedContacts(
                        type = "ASSIGNED_GROUP",
                        groupId = (fragment.group.id ?: 0L).toInt(), db_id = 0L
                    )
                    fragment.saveAssignment(assigned)
                } else {
                    val listener = AssignedOptionListener(fragment)
                    val dialog = AssignedOptionDialog()
                    dialog.listener = listener
                    dialog.show(fragment.childFragmentManager, "assigned_option")
                }
            }
            3 -> {
                val fragment = target as SettingsFragment2
                // Nothing happens unless permission 9 is granted; holder is cast to ProfileHolder
                // only on that path, and the requested flag for 9 is cleared afterwards.
                if (fragment.isGranted(9)) {
                    val holder = fragment.holder as ProfileHolder
                    // the registry instance is obtained before the static call
                    CallServiceRegistry.get()
                    CallServiceRegistry.instance(holder.profile.name)
                    fragment.setPermissionRequested(9, false)
                }
            }
            4 -> {
                val activity = target as AddCategories
                activity.hideKeyboard()
                // The keyboard is hidden before any check, so it is hidden in every outcome. An
                // empty name focuses the name field and shows a message without saving.
                if (activity.enteredName().length == 0) {
                    val binding = activity.binding
                    (binding.nameInput as TextInputEditText).requestFocus()
                    val msg = activity.getString(2132083549)
                    activity.showSimpleSnackbar(msg)
                } else {
                    val existing = activity.categoryNames
                    var dupe = false
                    // A null entry in the existing names is skipped because the safe call yields
                    // null, which is not true. The first match ends the loop.
                    for (name in existing) {
                        if (name?.equalsTrimmedIgnoreCase(activity.enteredName()) == true) {
                            dupe = true
                            break
                        }
                    }
                    if (dupe) {
                        val msg = activity.getString(2132083008, activity.enteredName())
                        activity.showSimpleSnackbar(msg)
                    } else {
                        val binding = activity.binding
                        // The checked radio button picks the mode: the matching id saves a
                        // category from the name alone, and any other choice needs at least one
                        // selected path. In both modes a busy activity makes the click return
                        // without doing anything.
                        if ((binding.radioGroup as RadioGroup).getCheckedRadioButtonId() == 2131428666) {
                            if (activity.isBusy) return
                            activity.errorText = ""
                            val nameText = activity.enteredName()
                            activity.lifecycleScope.launch(Dispatchers.IO, block = AddCategoryJob(activity, nameText, null))
                        } else {
                            val paths = activity.selectedPaths
                            if (paths == null || paths.isEmpty()) {
                                val msg = activity.getString(2132084109)
                                activity.showSimpleSnackbar(msg)
                            } else {
                                if (activity.isBusy) return
                                val nameText = activity.enteredName()
                                activity.errorText = ""
                                // The destination directory is created before the loop so every
                                // file path can be copied into it. Content URIs are kept as given,
                                // trimmed. File paths are copied and replaced by the copy's
                                // absolute path, so a selected file pic.jpg ends up as pic.jpg
                                // inside the directory for the entered name.
                                FileUtils.ensureDir(File(FileUtils.getDirectory(nameText)))
                                val copiedPaths = java.util.ArrayList<String>()
                                var i = 0
                                while (i < paths.size) {
                                    var path: String = paths.get(i)
                                    if (AppUtils.isContentUri(path)) {
                                        copiedPaths.add(path.trim())
                                    } else {
                                        var file = File(path)
                                        val destDir = File(FileUtils.getDirectory(nameText))
                                        val destFile = File(destDir, file.getName())
                                        FileUtils.copyFile(file.getParent(), file.getName(), destDir.absolutePath)
                                        copiedPaths.add(destFile.absolutePath)
                                        path = destFile.absolutePath
                                    }
                                    // Each kept path is preloaded through Glide with
                                    // DiskCacheStrategy.ALL. For a file this is the copied path,
                                    // because path was reassigned above.
                                    val req = activity.glide.load(path.trim())
                                        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                                    req.preload()
                                    i++
                                }
                                // The kept paths are stored as one string joined with
                                // joinToString's default separator, so paths a and b become "a,
                                // b". The category is tagged as user-owned and custom before the
                                // IO save job runs.
                                val cat = Categories(null, copiedPaths.joinToString(), nameText, null, null, 0L)
                                cat.category_owner = "category_owner_user"
                                cat.category_type = "category_custom"
                                activity.lifecycleScope.launch(Dispatchers.IO, block = SaveCategoryJob(activity, cat, null))
                            }
                        }
                    }
                }
            }
            5 -> {
                val activity = target as RestoreBackupActivity
                var purchase = ""
                val instance = AppClass.instance
                if (instance != null) {
                    // Any non-empty stored string counts as purchased. A missing app instance or a
                    // missing key leaves purchase empty, which counts as not purchased.
                    val stored = AppUtils.getPreferences(instance).getString("is_user_purchased", "")
                    if (stored != null) {
                        purchase = stored
                    }
                }
                val notPurchased = purchase.length == 0

                // Non-purchasers only get an analytics event and a message. The second check is
                // the exact complement, so exactly one of the two blocks runs.
                if (notPurchased) {
                    AppUtils.logEvent(AnalyticsEvent("PRO_FROM_RESTORE_PAGE", 2))
                    activity.showMessage(2132082847, null)
                }

                if (!notPurchased) {
                    // A purchaser who is not signed in is sent through the sign-in coroutine on
                    // the activity's lifecycle scope, and no restore starts on this click.
                    if (!activity.googleDriveHelper().isSignedIn()) {
                        activity.lifecycleScope.launch(block = SignInCoroutine(activity))
                    } else {
                        Analytics.logEvent("RESTORE_NOW", 2)
                        // commit writes synchronously, so the file id is already stored when the
                        // worker is enqueued. An empty id falls back to startRestore on the
                        // activity.
                        if (activity.restoreFileId.length > 0) {
                            val restoreFileId = activity.restoreFileId
                            val preference = activity.backupHelper.settings
                            val editor = preference.inner.edit()
                            editor.putString("RESTORE_FILE_ID", restoreFileId)
                            editor.commit()
                            // fails fast if the helper was never initialised
                            activity.backupHelper
                            WorkScheduler.enqueueOnce(RestoreWorker::class.java, "RESTORE_WORKER")
                        } else {
                            activity.startRestore()
                        }
                    }
                }
            }
            else -> {
                val sheet = target as ReviewSheet
                AppUtils.logEvent(AnalyticsEvent("LEAVE_REVIEW_CLICKED", 2))
                // The sheet is dismissed before the store is opened. The market scheme is tried
                // first, and if no activity handles it, the same package id is opened through the
                // web store address.
                sheet.dismiss()
                val marketUri = "market://details?id=".plus(sheet.getActivity()?.getPackageName().toString())
                val marketIntent = Intent("android.intent.action.VIEW", Uri.parse(marketUri))
                marketIntent.addFlags(1208483840)
                try {
                    sheet.startActivity(marketIntent)
                } catch (ignored: ActivityNotFoundException) {
                    sheet.startActivity(Intent("android.intent.action.VIEW",
                        Uri.parse("http://play.google.com/store/apps/details?id=".plus(sheet.getActivity()?.getPackageName()))))
                }
            }
        }
    }
}
