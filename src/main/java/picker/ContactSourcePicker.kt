/*
 * A dialog that loads the device's contact accounts asynchronously and shows them as a
 * multi-choice list. On OK, the unchecked accounts are saved as "name:type" keys. update fills and
 * checks the list from sources, and save reads it back by the same indexes. Both need the list
 * created in onCreateDialog first.
 */
package picker

import android.app.Dialog
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import androidx.room.b_2
import app.util.AppUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import helpers.ContactsHelper
import models.ContactSource

/** Chooses the accounts whose contacts show; unchecked ones are stored as ignored_contact_sources. */
class ContactSourcePicker : DialogFragment() {
    /**
     * Public, so the load callback can fill them; save does nothing until isLoaded is true.
     */
    val sources = ArrayList<ContactSource>()
    var isLoaded = false
    private lateinit var list: ListView

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        list = ListView(context).apply { choiceMode = ListView.CHOICE_MODE_MULTIPLE }
        // Load results are moved to the UI thread; if the fragment is no longer attached to an
        // activity, they are dropped.
        ContactsHelper(context).getContactSources { loaded -> activity?.runOnUiThread { b_2(this, 2)(loaded) } }
        return MaterialAlertDialogBuilder(context).setTitle(R.string.contact_sources_title).setView(list)
            .setPositiveButton(android.R.string.ok) { _, _ -> save() }.setNegativeButton(android.R.string.cancel, null).create()
    }

    /** Lists the loaded sources, the ones not ignored checked. */
    fun update() {
        val ignored = ContactsHelper(requireContext()).ignoredContactSources()
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_multiple_choice, sources.map { it.publicName })
        // A source named "a" of type "t" is checked unless "a:t" is in the ignored set.
        sources.forEachIndexed { i, s -> list.setItemChecked(i, "${s.name}:${s.type}" !in ignored) }
    }

    private fun save() {
        // Before loading finishes, OK leaves the stored set unchanged instead of writing an empty
        // one.
        if (!isLoaded) return
        // Row i is sources[i] because the adapter was built from sources in order; the new set
        // replaces the stored one completely.
        val ignored = sources.filterIndexed { i, _ -> !list.isItemChecked(i) }.map { "${it.name}:${it.type}" }.toSet()
        AppUtils.getPreferences(requireContext()).edit().putStringSet("ignored_contact_sources", ignored).apply()
    }
}
