/*
 * Case 0 loads every note row into a list, newest id first. Case 1 stores a contact's call-screen
 * assignment and shows it, falling back to the global call-screen settings. Case 2 appends
 * category names to a fragment's list. Any other index acts on a personalization menu item: its id
 * picks a dialog or a screen to open. The three picker dialogs are built the same way: the current
 * choice is found as an index, a picker action fills a non-cancelable builder, and the dialog is
 * created and shown.
 */
package app.actions2

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.FontListAdapter
import prefs.CallScreenPrefs
import app.databinding.RecyclerBinding
import app.database.ContactsQuery
import app.database.CursorColumns
import notes.NoteItem
import accent.AccentPickerDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.ui.personalize.BlurPickerAction
import app.ui.personalize.FontPickerAction
import app.ui.personalize.TintPickerAction
import app.ui.sheets.ThemeChooserDialog
import app.util.BlurPreferences
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.data.model.PersonalizationMenu
import com.zenvovo.phoneapp.data.model.appFonts
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.ui.activities.AppIconActivity
import com.zenvovo.phoneapp.ui.activities.background.AddCategories
import com.zenvovo.phoneapp.ui.activities.morecustomization.ContactAvatarActivity
import com.zenvovo.phoneapp.ui.activities.morecustomization.PersonalizeJoltActivity
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsActivity
import kotlin.jvm.internal.Ref

/** Runs one of several callbacks, chosen by [caseIndex], against [target]. */
class MenuDispatchLambda(val target: Any?, val caseIndex: Int) :
    Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any {
        return when (caseIndex) {
            0 -> {
                val notesDao = target as NotesDao
                p1 as ContactsQuery
                // Rows come back in descending id order, so the highest id is first in the list.
                val stmt = p1.prepare("SELECT * FROM jolt_notes_table order by id desc")
                val out = ArrayList<NoteItem>()
                try {
                    val idId = CursorColumns.getColumnIndexOrThrow(stmt, "id")
                    val idTitle = CursorColumns.getColumnIndexOrThrow(stmt, "title")
                    val idNote = CursorColumns.getColumnIndexOrThrow(stmt, "note")
                    val idNotesFrom = CursorColumns.getColumnIndexOrThrow(stmt, "notesFrom")
                    val idReminderTimeMillis = CursorColumns.getColumnIndexOrThrow(stmt, "reminderTimeMillis")
                    val idReminderType = CursorColumns.getColumnIndexOrThrow(stmt, "reminderType")
                    val idReminderValue = CursorColumns.getColumnIndexOrThrow(stmt, "reminderValue")
                    val idCalls = CursorColumns.getColumnIndexOrThrow(stmt, "calls")
                    val idCallType = CursorColumns.getColumnIndexOrThrow(stmt, "callType")
                    val idCallTimeInMillis = CursorColumns.getColumnIndexOrThrow(stmt, "callTimeInMillis")
                    val idCreatedOn = CursorColumns.getColumnIndexOrThrow(stmt, "createdOn")
                    val idUpdatedOn = CursorColumns.getColumnIndexOrThrow(stmt, "updatedOn")
                    val idNotified = CursorColumns.getColumnIndexOrThrow(stmt, "notified")
                    while (stmt.step()) {
                        // Calls text, or null, goes through the DAO's converter; callType is
                        // narrowed to Int, and notified is true for any nonzero stored value.
                        val entity = NoteItem(
                        id = stmt.getLong(idId),
                        title = if (stmt.isNull(idTitle)) null else stmt.getText(idTitle),
                        note = if (stmt.isNull(idNote)) null else stmt.getText(idNote),
                        notesFrom = if (stmt.isNull(idNotesFrom)) null else stmt.getText(idNotesFrom),
                        reminderTimeMillis = stmt.getLong(idReminderTimeMillis),
                        reminderType = if (stmt.isNull(idReminderType)) null else stmt.getText(idReminderType),
                        reminderValue = if (stmt.isNull(idReminderValue)) null else stmt.getText(idReminderValue),
                        calls = stmt.isNull(idCalls).let { if (it) null else stmt.getText(idCalls) }.let { json ->
                            notesDao.callerInfoConverter.fromString(json)
                        },
                        callType = stmt.getLong(idCallType).toInt(),
                        callTimeInMillis = stmt.getLong(idCallTimeInMillis),
                        createdOn = stmt.getLong(idCreatedOn),
                        updatedOn = stmt.getLong(idUpdatedOn),
                        notified = stmt.getLong(idNotified).toInt() != 0
                    )
                    out.add(entity)
                    }
                    out
                } finally {
                    // Runs after the list is built or when a read throws, so the statement is
                    // always closed.
                    stmt.close()
                }
            }
            1 -> {
                val activity = target as ContactDetailActivity
                p1 as AssignedContacts?
                activity.assignedContacts = p1
                // A null assignment or one with an empty type falls back to the global call-screen
                // config. In both branches the field is updated first.
                if (p1 != null && p1.type.isNotEmpty()) {
                    val assigned = p1 as AssignedContacts
                    activity.showCallScreen(assigned.type, assigned.categoryName, assigned.mediaType, assigned.mediaPath)
                } else {
                    val config = CallScreenPrefs.getConfig()
                    activity.showCallScreen(config.type, config.categoryName, config.mediaType, config.mediaPath)
                }
                Unit
            }
            2 -> {
                val fragment = target as AddCategories
                // A null list changes nothing. Names are appended and never cleared, so repeated
                // calls add the same names again.
                p1 as List<Categories>?
                p1?.forEach { cat -> fragment.categoryNames.add(cat.category_name) }
                Unit
            }
            else -> {
                val activity = target as PersonalizeJoltActivity
                // The item id chooses the action. An id matching none of the listed ones does
                // nothing and still returns Unit.
                val item = p1 as PersonalizationMenu
                when (item.id) {
                    "PM_ID_COLORS" -> {
                        AccentPickerDialog().show(activity.supportFragmentManager, "com.zenvovo.phoneapp.tag.ACCENT_PICKER")
                    }
                    "PM_ID_AVATAR" -> {
                        val intent = Intent(activity, ContactAvatarActivity::class.java)
                        activity.startActivity(intent)
                    }
                    "PM_ID_THEME" -> {
                        val themeDialog = ThemeChooserDialog()
                        themeDialog.actionListener = ThemeChooserDialog.HostListener(activity)
                        val fragmentManager = activity.supportFragmentManager
                        themeDialog.show(fragmentManager, "theme_chooser")
                    }
                    "PM_ID_APP_ICON" -> {
                        val intent = Intent(activity, AppIconActivity::class.java)
                        activity.startActivity(intent)
                    }
                    "PM_ID_TINT" -> {
                        val entries = activity.resources.getStringArray(com.zenvovo.phoneapp.R.array.tint_entries)
                        // The stored preference holds one of these keys, and its position here is
                        // passed with the display entries, so the two must be in the same order.
                        val values = listOf("CTI_OFF", "CTI_LOW", "CTI_MID", "CTI_HIGH")
                        var selectedIndex = -1
                        var index = 0
                        for (value in values) {
                            // A missing or null preference counts as CTI_MID. For example, a
                            // stored CTI_HIGH stops the loop at index 3, while an unknown value
                            // leaves the index at -1.
                            val current = activity.appPreferences.inner.getString("CALL_SCREEN_TINT", "CTI_MID")
                                ?: "CTI_MID"
                            if (value == current) { selectedIndex = index; break }
                            index++
                        }
                        val tintDialog = TintPickerAction(entries, selectedIndex, activity, values)
                        val dialogBuilder = AlertDialogBuilder(activity, 2132148732)
                        dialogBuilder.setCancelable(false)
                        tintDialog.invoke(dialogBuilder)
                        dialogBuilder.create().show()
                    }
                    "PM_ID_FONT" -> {
                        // Shared holders so the selection callback can update the choice and the adapter.
                        val sel = Ref.ObjectRef<String>()
                        // The dialog opens with the stored font id as the current choice, and
                        // picks made in the list overwrite it.
                        sel.element = activity.appPreferences.getFontId()
                        val adapterRef = Ref.ObjectRef<Any?>()
                        // The listener reads the adapter holder only when a font is picked, which
                        // is why it can be built before the adapter that receives it.
                        val listener = FontSelectLambda(1, sel, adapterRef)
                        adapterRef.element = FontListAdapter(listener)
                        (adapterRef.element as FontListAdapter).submitList(appFonts)
                        (adapterRef.element as FontListAdapter).setSelectedFont(sel.element)
                        val inflator = activity.layoutInflater
                        // The layout is inflated with no parent, and its root must be a
                        // RecyclerView, or the cast that follows throws.
                        val rootView = inflator.inflate(2131624125, null, false)
                            ?: throw NullPointerException("rootView")
                        val rv = rootView as RecyclerView
                        val fontBinding = RecyclerBinding(rv, rv)
                        // Fonts are laid out two per row.
                        rv.layoutManager = GridLayoutManager(activity, 2)
                        rv.adapter = adapterRef.element as FontListAdapter
                        // The picker action gets the same holder the listener writes to, so it
                        // sees the latest pick.
                        val fontDialog = FontPickerAction(activity, fontBinding, sel)
                        val dialogBuilder = AlertDialogBuilder(activity, 2132148732)
                        dialogBuilder.setCancelable(false)
                        fontDialog.invoke(dialogBuilder)
                        dialogBuilder.create().show()
                    }
                    "PM_ID_BLUR" -> {
                        val entries = activity.resources.getStringArray(2130903049)
                        val values = activity.resources.getStringArray(2130903050)
                        var selectedIndex = -1
                        for ((idx, v) in values.withIndex()) {
                            // Each value is parsed as a float and compared exactly with the saved
                            // radius. A value that fails to parse throws, and when nothing matches
                            // the index stays at -1.
                            if (v.toFloat() == BlurPreferences.getBlurRadius(activity)) { selectedIndex = idx; break }
                        }
                        val blurPicker = BlurPickerAction(entries, selectedIndex, activity, values)
                        val dialogBuilder = AlertDialogBuilder(activity, 2132148732)
                        dialogBuilder.setCancelable(false)
                        blurPicker.invoke(dialogBuilder)
                        dialogBuilder.create().show()
                    }
                    "PM_ID_TABS" -> {
                        val intent = Intent(activity, TabsActivity::class.java)
                        activity.startActivity(intent)
                    }
                }
                // All personalization items end here, so this case always returns Unit whether or
                // not the id matched.
                Unit
            }
        }
    }
}
