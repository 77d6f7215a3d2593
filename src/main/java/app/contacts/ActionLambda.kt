/*
 * Wraps several unrelated callbacks in one function type. The constructor fixes a target object
 * and a kind, and each invoke call picks the branch for that kind. The branch casts the target and
 * the argument to the types it needs and acts on them. Kinds 0 to 3 have their own branches, and
 * any other kind takes the last one, so a target of the wrong type for its kind fails with a
 * ClassCastException. Every call returns Unit.
 */
package app.contacts

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.Intent
import android.database.Cursor
import android.os.Parcelable
import android.provider.ContactsContract
import android.util.SparseArray
import androidx.core.app.ActivityCompat
import app.database.CursorColumns
import app.dialer.util.hasPermission
import app.dialer.util.showErrorToast
import app.model.ContactAction
import app.model.ContactDataItem
import app.model.ContactGroup
import notes.NoteItem
import app.ui.click.InsetFragment
import app.ui.sheets.CallbackFragment
import app.util.AppUtils
import viewmodel.CallHistoryRepository
import app.viewmodel.GroupComparator
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.modules.dialer.fragments.NotesFragment
import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds
import com.zenvovo.phoneapp.ui.activities.notes.NotesActivity
import java.util.ArrayList

/**
 * target is the object the chosen branch acts on, and kind selects the branch; neither changes
 * after construction.
 */
class ActionLambda(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(p0: Any?): Any? {
        when (kind) {
            // Phone row: raw contact id -> list of numbers
            0 -> {
                // Each call adds one row's number to the list for its raw contact id, so repeated
                // calls over rows with the same id build up that list; earlier entries are kept.
                val array = target as SparseArray<ArrayList<ContactDataItem>>
                val cursor = p0 as Cursor
                val contactId = CursorColumns.getIntValue(cursor, ContactsContract.Data.RAW_CONTACT_ID)
                val number = CursorColumns.getStringValue(cursor, ContactsContract.CommonDataKinds.Phone.NUMBER)
                // label is read from the normalized number column and category from the label
                // column, and both go into ContactDataItem in the order number, type, category,
                // label, primary.
                val label = CursorColumns.getStringValue(cursor, ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER)
                val type = CursorColumns.getIntValue(cursor, ContactsContract.CommonDataKinds.Phone.TYPE)
                val category = CursorColumns.getStringValue(cursor, ContactsContract.CommonDataKinds.Phone.LABEL)
                // IS_PRIMARY is stored as an int, and any nonzero value counts as primary.
                val primary = CursorColumns.getIntValue(cursor, ContactsContract.CommonDataKinds.Phone.IS_PRIMARY) != 0

                // The list is created on the first row seen for an id, so the add below always
                // finds one; rows for id 7 with numbers A then B give [A, B].
                if (array[contactId] == null) array.put(contactId, ArrayList())
                val phone = ContactDataItem(number, type, category, label, primary)
                array[contactId].add(phone)
            }

            1 -> {
                // The target is the detail activity, which starts the intent and shows the toasts.
                val fragment = target as ContactDetailActivity
                val action = p0 as ContactAction
                val intent = Intent(Intent.ACTION_VIEW)
                // Builds the data-row URI from dataId and pairs it with the row's MIME type, so
                // the system picks an app that handles that kind of data.
                val uri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, action.dataId)
                intent.setDataAndType(uri, action.mimeType)
                // NEW_TASK together with CLEAR_TASK starts the handler in a fresh task and clears
                // any task already holding it.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                try {
                    fragment.startActivity(intent)
                } catch (e: SecurityException) {
                    if (fragment.hasPermission(Manifest.permission.CALL_PHONE)) {
                        // Retried once with the permission held; a second refusal is reported.
                        try {
                            fragment.startActivity(intent)
                        } catch (e: SecurityException) {
                            AppUtils.showToast(
                                fragment,
                                fragment.getString(R.string.security_exception_total)
                            )
                        }
                    } else {
                        // Without CALL_PHONE it only asks for the permission with request code
                        // 101, and the intent is not retried in this branch.
                        ActivityCompat.requestPermissions(fragment, arrayOf(Manifest.permission.CALL_PHONE), 101)
                    }
                } catch (e: ActivityNotFoundException) {
                    // Reached when no installed app handles this URI and MIME type pair.
                    AppUtils.showToast(fragment, fragment.getString(R.string.no_app_found))
                } catch (e: Exception) {
                    fragment.showErrorToast(e)
                }
            }

            2 -> {
                val fragment = target as NotesFragment
                // Arguments other than NoteItem are ignored; a note opens NotesActivity in update
                // mode, with the note passed as a Parcelable extra.
                if (p0 is NoteItem) {
                    val i = Intent(fragment.context, NotesActivity::class.java)
                    i.putExtra("EXISTING_NOTE", p0 as Parcelable)
                    i.putExtra("NOTE_ACTION", "NOTE_UPDATE")
                    fragment.startActivity(i)
                }
            }

            // Counts the contacts in each group, then publishes the sorted groups
            3 -> {
                val viewModel = target as CallHistoryRepository
                p0 as ArrayList<ContactGroup>
                // Contacts come from the repository's current LiveData value; if that is null, no
                // counts are added, but the groups are still sorted and posted.
                val data = viewModel.contacts.value
                data?.forEach { contact ->
                    contact.groups.forEach { group ->
                        val found = p0.firstOrNull { it.id == group.id }
                        if (found != null) found.contactsCount++
                    }
                }
                // The sorted result is a new list built with GroupComparator, and postValue
                // delivers it to observers later, even when called off the main thread.
                val updatedGroups = p0.asSequence().sortedWith(GroupComparator<ContactGroup>()).toMutableList()
                viewModel.groups.postValue(updatedGroups)
            }

            4 -> {
                val fragment = target as InsetFragment
                // Only the bottom padding changes; the other three sides keep their current
                // values.
                val bottomPadding = p0 as Int
                val root = fragment.binding.root
                root.setPadding(
                    /* left = */ root.paddingLeft,
                    /* top = */ root.paddingTop,
                    /* right = */ root.paddingRight,
                    /* bottom = */ bottomPadding
                )
            }

            else -> {
                val fragment = target as Backgrounds
                val activeLayout = p0 as CallScreenConfig
                // The chosen config is stored on the activity before the sheet opens, and the
                // activity itself becomes the sheet's listener.
                fragment.selectedConfig = activeLayout
                CallbackFragment().apply { listener = fragment }
                    .show(fragment.supportFragmentManager, "recent_option")
            }
        }
        return Unit
    }
}
