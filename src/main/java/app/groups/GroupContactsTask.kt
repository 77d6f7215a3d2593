package app.groups

import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupDetailFragment

/** Takes the confirmed [contacts] (the fragment's selected members) out of its group, then shows the group again. */
class GroupContactsTask(private val fragment: GroupDetailFragment, private val contacts: List<*>) : Runnable {
    override fun run() {
        val groupId = fragment.group.id ?: return
        if (contacts.isEmpty()) return
        fragment.updateGroup(groupId)
        fragment.activity?.runOnUiThread {
            fragment.updateSelectionViews()
            fragment.loadContacts()
        }
    }
}
