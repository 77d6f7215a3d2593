package groups

import app.ui.sheets.AssignedOptionDialog
import com.zenvovo.phoneapp.data.repo.AssignedContactsRepo
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupDetailFragment

/** The assigned-option sheet of a group: removing takes the group's call-screen background away. */
class AssignedOptionListener(private val fragment: GroupDetailFragment) : AssignedOptionDialog.Listener {
    override fun onRemove() {
        val assigned = fragment.assignedContacts ?: return
        AssignedContactsRepo(fragment.requireContext()).delete(assigned.db_id)
        fragment.assignedContacts = null
        fragment.showCallScreen("", "", "", "")
    }
}
