/*
 * Dispatches by kind among four callbacks. They store company and title for each raw contact id
 * from a cursor row, save a selected note position, handle a tap on an assigned-contact entry, or
 * delete the open note after a dialog button. Kinds above 2 all take the delete branch, and every
 * call returns Unit.
 */
package app.contacts

import android.content.DialogInterface
import android.database.Cursor
import android.provider.ContactsContract
import android.util.SparseArray
import androidx.lifecycle.viewModelScope
import app.database.CursorColumns
import app.dialer.listeners.AnalyticsEvent
import models.Organization as ContactName
import app.ui.sheets.AssignedOptionDialog
import app.util.AppUtils
import viewmodel.CallHistoryRepository
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.modules.dialer.fragments.NotesFragment
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds
import com.zenvovo.phoneapp.ui.activities.notes.NotesActivity
import kotlinx.coroutines.launch

class SelectionLambda(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? {
        when (this.kind) {
            // Organization row: raw contact id -> company and title, skipped when both are empty
            0 -> {
                val map = target as SparseArray<ContactName>
                val cursor = p0 as Cursor
                val id = CursorColumns.getIntValue(cursor, ContactsContract.Data.RAW_CONTACT_ID)
                val first = CursorColumns.getStringValue(cursor, ContactsContract.CommonDataKinds.Organization.COMPANY)
                val last = CursorColumns.getStringValue(cursor, ContactsContract.CommonDataKinds.Organization.TITLE)
                // A company with an empty title is still stored, and put overwrites earlier rows
                // for the same id.
                if (first.isNotEmpty() || last.isNotEmpty())
                    map.put(id, ContactName(first, last))
            }
            1 -> {
                val fragment = target as NotesFragment
                val position = p0 as Int
                // Saves the position first, then posts true to reloadNotes so its observers
                // reload.
                fragment.getPreferencesHelper().setSelectedPosition(position)
                (fragment.viewModelLazy.value as CallHistoryRepository).reloadNotes.postValue(true)
            }
            2 -> {
                val fragment = target as Backgrounds
                val record = p0 as AssignedContacts
                // Only ASSIGNED_ADD records open the contact picker; any other type opens the
                // option sheet for that record.
                if (record.type == "ASSIGNED_ADD") {
                    try {
                        AppUtils.logEvent(AnalyticsEvent("ASSIGNED_CONTACT_PICKER"))
                        // A failure to launch is printed and reported with a toast instead of
                        // propagating.
                        fragment.contactPickerLauncher.launch(null)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        AppUtils.showToast(fragment,
                            fragment.getString(R.string.ad_contact_cancel_feedback_failed)
                        )
                    }
                } else {
                    // The callback carries both the activity and the tapped record to the sheet.
                    val callbackData = Backgrounds.AssignedContactCallback(fragment, record)
                    val dialog = AssignedOptionDialog()
                    dialog.listener = callbackData
                    dialog.show(fragment.supportFragmentManager, "assigned_option")
                }
            }
            else -> {
                val fragment = target as NotesActivity
                p0 as DialogInterface
                // The note is read once here, and the coroutine below deletes that reference.
                val note = fragment.currentNote
                // Deletes the open note in the view model's scope
                with(fragment.viewModelLazy.value as CallHistoryRepository) {
                    // deleteNote runs in the view model's coroutine scope, and finish is called
                    // right away without waiting for it.
                    viewModelScope.launch {
                        deleteNote(note)
                    }
                }
                fragment.finish()
            }
        }
        return Unit
    }
}
