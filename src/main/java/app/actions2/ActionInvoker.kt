/*
 * Runs one of six unrelated callbacks, picked by the case index, against the supplied target and
 * argument, and returns its result. Case 0 queries categories and returns a list. Cases 1, 2 and 4
 * act on an activity or fragment and return Unit. Case 3 returns whatever the settings fragment's
 * dialog setup returns. Any other index configures an avatar dialog builder. Each case casts both
 * target and argument to the types it expects, so pairing an index with the wrong objects fails
 * with a ClassCastException.
 */
package app.actions2

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import contacts.SingleTargetCallback as AvatarActions
import app.database.ContactsQuery
import app.database.CursorColumns
import app.dialer.util.DialerUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.util.AppUtils
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.modules.dialer.fragments.NotesFragment
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.MiscellaneousSettingsFragment
import com.zenvovo.phoneapp.ui.activities.TroubleshootActivity
import com.zenvovo.phoneapp.ui.activities.morecustomization.ContactAvatarActivity
import unnamed.DialogButtonListener
import unnamed.DialogMessageHelper
import unnamed.StringResolver

/** Runs one of several callbacks, chosen by [caseIndex], against [target]. */
class ActionInvoker(val target: Any?, val caseIndex: Int) :
    Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any {
        return when (caseIndex) {
            0 -> {
                val callerName = target as String?
                p1 as ContactsQuery
                // The equality test matches only rows whose images column holds an empty string.
                // Under SQL rules a NULL images value does not compare equal to '', so such rows
                // are left out.
                val sql = "SELECT * FROM categories where category_images = '' and category_owner =?"
                val stmt = p1.prepare(sql)
                val out = ArrayList<Categories>()
                try {
                    // A null owner is bound as SQL NULL. Because "= NULL" never matches, a null
                    // caller name always yields an empty list.
                    if (callerName == null) stmt.bindNull(1) else stmt.bindText(1, callerName)
                    // Column positions are looked up by name once, before any row is read, and
                    // then reused for every row.
                    val colAutoId = CursorColumns.getColumnIndexOrThrow(stmt, "auto_id")
                    val colCategoryImages = CursorColumns.getColumnIndexOrThrow(stmt, "category_images")
                    val colCategoryName = CursorColumns.getColumnIndexOrThrow(stmt, "category_name")
                    val colCategoryOwner = CursorColumns.getColumnIndexOrThrow(stmt, "category_owner")
                    val colCategoryType = CursorColumns.getColumnIndexOrThrow(stmt, "category_type")
                    val colDatetime = CursorColumns.getColumnIndexOrThrow(stmt, "datetime")
                    // Each step moves to the next result row. When no rows match, the loop never
                    // runs and an empty list is returned.
                    while (stmt.step()) {
                        val item = Categories(
                        auto_id = if (stmt.isNull(colAutoId)) null else stmt.getText(colAutoId),
                        category_images = if (stmt.isNull(colCategoryImages)) null else stmt.getText(colCategoryImages),
                        category_name = if (stmt.isNull(colCategoryName)) null else stmt.getText(colCategoryName),
                        category_owner = if (stmt.isNull(colCategoryOwner)) null else stmt.getText(colCategoryOwner),
                        category_type = if (stmt.isNull(colCategoryType)) null else stmt.getText(colCategoryType),
                        datetime = stmt.getLong(colDatetime)
                    )
                    out.add(item)
                    }
                    out
                } finally {
                    // Runs whether the loop finishes or throws, so the statement is released on
                    // every path.
                    stmt.close()
                }
            }
            1 -> {
                val dlg = target as ContactDetailActivity
                p1 as DialogInterface
                // This becomes null when either the contact data or its items are null, and then
                // nothing is unblocked.
                val numbers = dlg.contactData?.dataItems?.map { it.value }
                if (numbers != null) {
                    for (number in numbers) {
                        // Empty values are skipped, so a list holding one empty value and one
                        // number unblocks just the one number.
                        if (number.length > 0) {
                            DialerUtils.unblockNumber(dlg, number)
                        }
                    }
                }
                // This runs once when at least one number was handled.
                if (numbers != null && numbers.any { it.isNotEmpty() }) {
                    // The toast and the details refresh happen after the whole loop, not once per
                    // number.
                    AppUtils.showToast(dlg, dlg.getString(2132083137))
                    dlg.refreshDetails()
                }
                Unit
            }
            2 -> {
                val act = target as NotesFragment
                p1 as Boolean
                // True turns selection mode on, which hides the add-note button and shows the
                // toolbar's appt view; false does the reverse.
                AppUtils.beVisibleIf(act.binding.addNewNote, !p1)
                AppUtils.beVisibleIf(act.binding.toolbarLayout.appt, p1)
                val adapter = act.notesAdapter
                // Leaving selection mode empties the selection before the refresh, so no stale
                // picks are drawn.
                if (!p1) { adapter.selectedItems.clear() }
                adapter.selectionMode = p1
                adapter.refresh()
                Unit
            }
            3 -> MiscellaneousSettingsFragment.configureDialog(
                target as MiscellaneousSettingsFragment,
                p1 as AlertDialogBuilder
            )
            4 -> {
                val activity = target as TroubleshootActivity
                p1 as DialogInterface
                // The package URI is built from the app's own package name, so the system settings
                // screen opens on this app's details page.
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", activity.packageName, null)
                intent.data = uri
                activity.startActivity(intent)
                Unit
            }
            else -> {
                val activity = target as ContactAvatarActivity
                p1 as AlertDialogBuilder
                // Reached for any index outside 0 to 4. It fills in the builder but leaves
                // creating and showing the dialog to the caller.
                p1.setTitle(activity.getString(2132082792))
                p1.setMessage(activity.getString(2132083652))
                val positiveLabel = activity.getString(2132082799)
                // The positive button runs the avatar callback with case index 2 on this activity,
                // wrapped as a dialog click listener.
                val positiveAction = AvatarActions(activity, 2)
                p1.setPositiveButton(positiveLabel, DialogButtonListener(positiveAction))
                val secondLabel = activity.getString(2132083897)
                // The second label goes through StringResolver and is attached to the same builder
                // through DialogMessageHelper.
                DialogMessageHelper.setNegativeButton(StringResolver.resolve(secondLabel, "getString(...)", 0), p1, secondLabel)
                Unit
            }
        }
    }
}
