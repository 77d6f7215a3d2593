/*
 * Checks the groups tab and a group's detail page under Robolectric. setUp inserts one group,
 * "Family", then adds Ann as a member and Bob as a non-member, opens the main screen on the groups
 * tab and waits for the row "Family (1)". Every test starts from that state. detail() opens that
 * row and returns the detail fragment once it lists its one member; three of the tests build on
 * it.
 */
package com.zenvovo.phoneapp.modules.dialer.fragments.groups

import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.GroupMembership
import android.widget.EditText
import android.widget.TextView
import app.dialer.listeners.DialogActionLambda
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.repo.AssignedContactsRepo
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.ui.activities.pickers.ContactPickerActivity
import androidx.core.content.contentValuesOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.*

/** The groups page and a group's members. */
@RunWith(RobolectricTestRunner::class)
class GroupsTest {
    // Set in setUp before each test and shared by the helpers and tests.
    private lateinit var da: DialerActivityv2
    private lateinit var groups: GroupsFragment
    // Reads each row as a TextView, so the asserts compare the visible "title (count)" strings.
    private fun rows() = (0 until groups.binding.list.adapter!!.itemCount).map { (groups.binding.list.row(it) as TextView).text.toString() }

    @Before
    fun setUp() {
        freshViewModels()
        SystemProviders.install()
        grantPhone()
        // The membership row below and the later repository calls all refer to group id 1, the id
        // this first insert is expected to get.
        app.contentResolver.insert(ContactsContract.Groups.CONTENT_URI, contentValuesOf("title" to "Family"))
        // The GroupMembership row with data1 = 1 makes Ann a member; Bob gets no such row, so the
        // count reads 1.
        addContact(1, "Ann", "", "555", rows = listOf(GroupMembership.CONTENT_ITEM_TYPE to contentValuesOf("data1" to 1)))
        addContact(2, "Bob", "", "777")
        da = mainScreen()
        groups = da.tab(R.id.nav_groups)
        until { rows() == listOf("Family (1)") }
    }

    /** F04.69, F04.62, F04.63: member counts; a new group from the name dialog; the search clears. */
    @Test
    fun groupsPage() {
        groups.binding.newGroup.tap()
        // The create-group dialog shows its title and cannot be cancelled, so it has to be
        // confirmed or dismissed through its buttons.
        assertEquals(app.getString(R.string.create_group), dialog().title)
        assertFalse(dialog().cancelable)
        dialog().findViewById<EditText>(R.id.input)!!.setText("Work")
        press()
        // After the name "Work" is confirmed, the list should show the new group with no members,
        // after Family.
        until { rows() == listOf("Family (1)", "Work (0)") }
        groups.binding.searchBar.searchField.setText("fam")
        // The search filters at once, since this assert follows setText with no wait.
        assertEquals(listOf("Family (1)"), rows())
        groups.binding.clearSearch.tap()
        // The clear button empties the search field.
        assertEquals("", groups.binding.searchBar.searchField.text.toString())
    }

    private fun detail(): GroupDetailFragment {
        groups.binding.list.row(0).tap()
        // After the row is tapped, the nav host's primaryNavigationFragment is the detail page
        // just opened.
        val detail = da.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment as GroupDetailFragment
        until { detail.members.size == 1 }
        return detail
    }

    // Taps the first member row; in removeMembers, after the reload, that row is Cy's.
    private fun GroupDetailFragment.selectAnn() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.membersList).row(0).tap()

    /** F04.64, F04.65: add opens the multi-select picker with the members; assign goes to the group, or with a member selected to the option sheet. */
    @Test
    fun addAndAssign() {
        val detail = detail()
        detail.requireView().findViewById<android.view.View>(R.id.addContacts).tap()
        val picker = nextIntent(da)!!
        assertEquals(ContactPickerActivity::class.java.name, picker.component!!.className)
        // The picker opens in multi-select mode with CONTACT_IDS holding the current member id 1,
        // Ann.
        assertEquals(listOf(true, arrayListOf(1)), listOf(picker.getBooleanExtra("MULTI_SELECT", false), picker.getSerializableExtra("CONTACT_IDS")))
        detail.requireView().findViewById<android.view.View>(R.id.assignCallScreen).tap()
        // With no member selected, assign stores an ASSIGNED_GROUP record for group 1 at once; the
        // synchronous "Now" lookup follows with no wait.
        assertEquals("ASSIGNED_GROUP", AssignedContactsRepo(app).getAssignedContactForGroupIdNow(1)!!.type)
        detail.selectAnn()
        detail.requireView().findViewById<android.view.View>(R.id.assignCallScreen).tap()
        // With a member selected, the same button shows the option sheet tagged assigned_option
        // instead.
        assertNotNull(detail.childFragmentManager.findFragmentByTag("assigned_option"))
    }

    /** F04.67, F04.66, F04.68: remove the selected member, confirmed in the change dialog or in the delete dialog. */
    @Test
    fun removeMembers() {
        val detail = detail()
        detail.selectAnn()
        // Triggers the toolbar's delete item directly, and idle() follows before the dialog is
        // read.
        detail.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.groupToolbar).menu.performIdentifierAction(R.id.delete_from_group, 0)
        idle()
        // The confirm message is formatted with the group's name.
        assertEquals(app.getString(R.string.group_contacts_change_message, "Family"), dialog().message)
        assertFalse(dialog().cancelable)
        press()
        until { detail.members.isEmpty() }
        // Cy joins group 1 and loadContacts is called by hand, so the second removal path has a
        // member to remove.
        addContact(3, "Cy", "", "888", rows = listOf(GroupMembership.CONTENT_ITEM_TYPE to contentValuesOf("data1" to 1)))
        detail.loadContacts()
        until { detail.members.size == 1 }
        detail.selectAnn()
        // DialogActionLambda with the detail fragment and 1 fills the builder; the message check
        // that follows shows it is the remove-contacts dialog.
        MaterialAlertDialogBuilder(da).also { DialogActionLambda(detail, 1).invoke(it) }.show()
        assertEquals(app.getString(R.string.group_remove_contacts_message, "Family"), dialog().message)
        press()
        until { detail.members.isEmpty() }
    }

    /** F04.55: the call screen assigned to the group shows on its page. */
    @Test
    fun assignedCallScreen() {
        // The assignment for group 1 is stored before the detail page opens, so the page shows its
        // categoryName.
        AssignedContactsRepo(app).add(com.zenvovo.phoneapp.data.model.AssignedContacts(type = "CB_CATEGORY", groupId = 1, categoryName = "Waves"))
        assertEquals("Waves", detail().requireView().findViewById<TextView>(R.id.callScreenName).text.toString())
    }
}
