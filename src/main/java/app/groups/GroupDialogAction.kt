package app.groups

import android.content.ContentValues
import android.provider.ContactsContract
import app.databinding.GroupDialogBinding
import app.util.AppUtils
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupsFragment

/**
 * Kind 1 (the only kind the code builds): the new-group dialog's confirm. A non-empty name becomes
 * a new contacts group and the fragment's list is reloaded.
 */
class GroupDialogAction(val kind: Int, val binding: GroupDialogBinding, val fragment: GroupsFragment) : (Any?) -> Any? {
    override fun invoke(dialog: Any?): Any? {
        val name = binding.input.text.toString().trim()
        val context = fragment.requireContext()
        if (name.isEmpty()) {
            AppUtils.showToast(context, context.getString(R.string.group_name))
            return Unit
        }
        val values = ContentValues().apply { put(ContactsContract.Groups.TITLE, name) }
        try {
            context.contentResolver.insert(ContactsContract.Groups.CONTENT_URI, values)
        } catch (e: Exception) {
            AppUtils.showToast(context, e.message ?: e.toString())
        }
        fragment.loadGroups()
        return Unit
    }
}
