/*
 * Groups several one-argument callbacks behind a single Function1: kind chooses the branch, and
 * both target and argument are cast to the types that branch expects. Dialog branches fill in a
 * MaterialAlertDialogBuilder or react to a DialogInterface. Cursor branches either group contact
 * rows by raw contact id or map every row of the notes table to a NoteItem. The last branch pushes
 * note search results to the adapter. Kind 3 chains to ProfileCallbackDispatcher kind 3 for its
 * confirm button; kind 2 returns the note list, and every other branch returns Unit.
 */
package app.callbacks3

import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.util.SparseArray
import android.widget.EditText
import app.actions2.NotesDao
import app.adapter.NotesAdapter
import app.common.DialogActionCallback
import unnamed.DialogButtonListener
import unnamed.DialogMessageHelper
import unnamed.StringResolver
import models.IM as ContactGroupEntry
import app.util.getIntValue
import app.util.getStringValue
import androidx.room.util.getColumnIndexOrThrow as columnIndexOf
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.util.getTrimmedText
import notes.NoteItem
import app.database.ContactsQuery
import app.util.showIf as setVisible
import biz.ctunes.callingtunes.modules.dialer.fragments.DialerFragment
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.room.typeconverter.CallerInfoConverter
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.modules.dialer.fragments.NotesSearchFragment
import java.util.ArrayList

class DialerCallbackDispatcher(
    val target: Any?,
    val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> with(target as DialerFragment) {
            val builder = p1 as AlertDialogBuilder
            builder.setCancelable(true)
            builder.setMessage(builder.context.getText(R.string.remind_later_jolt_permission_alert))
            // Only a negative button is added, wired to DialogActionCallback kind 0; because the
            // dialog is cancelable, it can also be dismissed with back.
            builder.setNegativeButton(
                getString(R.string.remind_later_jolt_permission_popup),
                DialogButtonListener(DialogActionCallback(0))
            )
            Unit
        }

        // Called once per cursor row. Rows that share a raw_contact_id accumulate into one list;
        // for example, two rows with id 7 leave get(7) holding two entries in cursor order.
        1 -> with(target as SparseArray<ArrayList<ContactGroupEntry>>) {
            with(p1 as Cursor) {
                val contactId = getIntValue("raw_contact_id")
                val data1 = getStringValue("data1")
                val data5 = getIntValue("data5")
                val data6 = getStringValue("data6")
                // The list is created on the first row for each id, so the non-null assertion on
                // the next line holds.
                if (get(contactId) == null) put(contactId, ArrayList())
                get(contactId)!!.add(ContactGroupEntry(data1, data5, data6))
            }
            Unit
        }

        2 -> with(target as NotesDao) {
            with(p1 as ContactsQuery) {
                // Rows come back with the newest id first. The cursor is closed in finally even if
                // a column lookup throws because a column is missing.
                val c = query("SELECT * FROM jolt_notes_table order by id desc")
                try {
                    val cI = columnIndexOf(c, "id")
                    val cI1 = columnIndexOf(c, "title")
                    val cI2 = columnIndexOf(c, "note")
                    val cI3 = columnIndexOf(c, "notesFrom")
                    val cI4 = columnIndexOf(c, "reminderTimeMillis")
                    val cI5 = columnIndexOf(c, "reminderType")
                    val cI6 = columnIndexOf(c, "reminderValue")
                    val cI7 = columnIndexOf(c, "calls")
                    val cI8 = columnIndexOf(c, "callType")
                    val cI9 = columnIndexOf(c, "callTimeInMillis")
                    val cI10 = columnIndexOf(c, "createdOn")
                    val cI11 = columnIndexOf(c, "updatedOn")
                    val cI12 = columnIndexOf(c, "notified")

                    val result = ArrayList<NoteItem>()
                    // Text columns are checked with isNull, so SQL NULL becomes Kotlin null;
                    // numeric columns are read directly.
                    while (c.moveToNext()) {
                        val i = c.getLong(cI)
                        val s = if (c.isNull(cI1)) null else c.getString(cI1)
                        val s2 = if (c.isNull(cI2)) null else c.getString(cI2)
                        val s3 = if (c.isNull(cI3)) null else c.getString(cI3)
                        val l = c.getLong(cI4)
                        val s4 = if (c.isNull(cI5)) null else c.getString(cI5)
                        val s5 = if (c.isNull(cI6)) null else c.getString(cI6)
                        val s6 = if (c.isNull(cI7)) null else c.getString(cI7)
                        // The calls column is stored as a string and decoded into caller info by a
                        // new CallerInfoConverter for each row.
                        val callerInfoList = CallerInfoConverter().fromString(s6)
                        val i2 = c.getLong(cI8).toInt()
                        val l2 = c.getLong(cI9)
                        val l3 = c.getLong(cI10)
                        val l4 = c.getLong(cI11)
                        // notified is stored as an integer, and any non-zero value becomes true: 1
                        // maps to true, 0 to false.
                        val i3 = c.getLong(cI12).toInt()
                        result.add(
                            NoteItem(
                                i,
                                s,
                                s2,
                                s3,
                                l,
                                s4,
                                s5,
                                callerInfoList,
                                i2,
                                l2,
                                l3,
                                l4,
                                i3 != 0
                            )
                        )
                    }
                    // An empty table yields an empty list, not null.
                    result
                } finally {
                    c.close()
                }
            }
        }

        3 -> with(target as ContactDetailActivity) {
            val builder = p1 as AlertDialogBuilder
            val string = getString(R.string.assigned_remove_confirm)
            builder.setMessage(string)
            val string2 = getString(R.string.assigned_remove)
            // The positive button runs ProfileCallbackDispatcher kind 3 on this activity, which
            // removes the assigned contact.
            builder.setPositiveButton(
                string2,
                DialogButtonListener(ProfileCallbackDispatcher(this, 3))
            )
            val str = getString(R.string.cancel)
            // The cancel button is added through DialogMessageHelper, using the label resolved
            // from the cancel string.
            DialogMessageHelper.setNegativeButton(StringResolver.resolve(str, "getString(...)", 0), builder, str)
            Unit
        }

        4 -> with(target as DialerActivityv2) {
            p1 as DialogInterface
            // Sets the shared static sInitialized flag before opening this app's details page in
            // system settings.
            DialerActivityv2.sInitialized = true
            Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).also {
                // Uri.fromParts builds a package URI from this app's package name, which
                // ACTION_APPLICATION_DETAILS_SETTINGS uses to pick the app.
                val uri = Uri.fromParts("package", this.packageName, null)
                it.data = uri
                this.startActivity(it)
            }
            Unit
        }

        else -> with(target as NotesSearchFragment) {
            with(p1 as List<*>) {
                // The placeholder shows only for an empty result of a non-empty query
                var visible = false
                if (isEmpty()) {
                    // The search text is trimmed, so a query of only spaces counts as empty and
                    // keeps the placeholder hidden.
                    val searchBox = binding.searchBar.input as EditText
                    if (searchBox.getTrimmedText().length > 0) {
                        visible = true
                    }
                }
                // The list is submitted whether or not the placeholder shows, including when it is
                // empty.
                binding.placeholder.setVisible(visible)
                (featuredAdapter.value as NotesAdapter).submitList(this as List<NoteItem>)
            }
            Unit
        }
    }
}
