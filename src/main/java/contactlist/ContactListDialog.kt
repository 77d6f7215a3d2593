/*
 * A dialog that lists device contacts by name. onCreateDialog builds the adapter and the dialog
 * and, unless isLoaded is set, queries the contacts on the IO dispatcher. It passes the list to
 * DialogCallbackHandler. showContacts refills the adapter from contacts, and a tapped row is
 * mapped back to the contact at the same index.
 */
package contactlist

import android.app.Dialog
import android.os.Bundle
import android.provider.ContactsContract
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.dialogs.DialogCallbackHandler
import app.dialogs.SimSelectionHandler
import app.models.ContactData
import app.util.AppUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Lists the device's contacts to pick one; [onContactPicked] gets the choice. */
class ContactListDialog : DialogFragment() {
    /**
     * Must stay in the same order as the adapter rows, because picks are looked up by row index.
     */
    val contacts = ArrayList<ContactData>()
    var isLoaded = false
    var alertDialog: AlertDialog? = null
    var onContactPicked: ((ContactData) -> Unit)? = null
    /**
     * Created in onCreateDialog; showContacts before that throws.
     */
    private lateinit var names: ArrayAdapter<String>

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        names = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1)
        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.contact_list_title)
            .setAdapter(names) { _, which -> contacts.getOrNull(which)?.let { onContactPicked?.invoke(it) } }
            .create()
        SimSelectionHandler(this, 1).invoke(dialog)
        // When isLoaded is set, the query is skipped.
        if (!isLoaded) lifecycleScope.launch {
            DialogCallbackHandler(this@ContactListDialog, 2).invoke(withContext(Dispatchers.IO) { loadContacts() })
        }
        return dialog
    }

    private fun loadContacts(): ArrayList<ContactData> {
        val list = ArrayList<ContactData>()
        val context = context ?: return list
        // Returns an empty list when the fragment is detached or READ_CONTACTS is not granted.
        if (!AppUtils.isGranted(context, "android.permission.READ_CONTACTS")) return list
        val columns = arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME)
        // Sorted by display name; use closes the cursor even on failure.
        context.contentResolver.query(ContactsContract.Contacts.CONTENT_URI, columns, null, null, ContactsContract.Contacts.DISPLAY_NAME)?.use {
            // Column 0 is the id and column 1 the name; a null name becomes an empty string.
            while (it.moveToNext()) list.add(ContactData(it.getLong(0), it.getString(1) ?: "", "", emptyList()))
        }
        return list
    }

    /** Shows the loaded contacts by name. */
    fun showContacts() {
        names.clear()
        names.addAll(contacts.map { it.name })
    }
}
