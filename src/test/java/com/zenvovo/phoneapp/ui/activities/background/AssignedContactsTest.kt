/*
 * Tests the two lists of background assignments: the ListView screen, and the RecyclerView screen
 * that puts an add row first. Before each test the system providers are installed, view models are
 * reset and one assignment for 5550100 in the Sea category is stored, so both lists start with
 * that row. Each test opens a row's option sheet, found by the assigned_option tag, acts on it and
 * reads the repository again to see what is stored.
 */
package com.zenvovo.phoneapp.ui.activities.background

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.contentValuesOf
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.ui.sheets.AssignedOptionDialog
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.data.repo.AssignedContactsRepo
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.SystemProviders
import testing.addContact
import testing.app
import testing.freshViewModels
import testing.logged
import testing.nextIntent
import testing.press
import testing.row
import testing.start
import testing.tap
import testing.until

/** The screens listing the contacts and groups that have their own call-screen background. */
@RunWith(RobolectricTestRunner::class)
class AssignedContactsTest {
    /**
     * Each access builds a new repository over the app context.
     */
    private val repo get() = AssignedContactsRepo(app)

    @Before
    fun assigned() {
        SystemProviders.install()
        freshViewModels()
        // This assignment is row 0 in the assigned list and row 1 in the all-assigned list, after
        // the add row.
        repo.add(AssignedContacts("CB_SINGLE", "5550100", categoryName = "Sea"))
    }

    /**
     * Finds the option sheet by tag; the cast fails if no sheet has been shown.
     */
    private fun FragmentActivity.sheet() = supportFragmentManager.findFragmentByTag("assigned_option") as AssignedOptionDialog

    /** F07.48, F07.49: the list shows each assignment; its option sheet's remove, confirmed, deletes it and the list is read again. */
    @Test
    fun removeFromAssignContacts() {
        val screen = start<AssignContactsBackground>()
        val list = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        // A row reads as the number, a bullet and the category name.
        assertEquals("5550100 \u2022 Sea", list.adapter.getItem(0))
        // Clicks position 0 without a view; idle then lets the sheet's fragment transaction finish
        // before sheet() looks it up.
        list.performItemClick(null, 0, 0)
        testing.idle()
        screen.sheet().ui.actionText.tap()
        // Remove asks for confirmation; press accepts it, then the list is read again.
        press()
        logged("ASSIGNED_CONTACT_REMOVED")
        until { list.adapter.count == 0 }
        assertEquals(0, repo.getAll().size)
    }

    /** F07.50, F07.51: "add" comes first and assigns the call screen to a picked contact; another row's sheet unassigns it. */
    @Test
    fun viewAllAssigned() {
        // Contact id 3 matches the contact URI returned by the picker below.
        addContact(3, "Ann", "", "5550123")
        val screen = start<ViewAllAssignedContacts>()
        val list = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
        until { list.adapter!!.itemCount == 2 }
        assertEquals(app.getString(R.string.assign_add_contact), (list.row(0) as TextView).text)
        list.row(0).tap()
        // Answers the picker launched by the add row with contact 3.
        shadowOf(screen).receiveResult(nextIntent(screen)!!, Activity.RESULT_OK, Intent().setData(Uri.parse("content://com.android.contacts/contacts/3")))
        // Three items: the add row plus two assignments.
        until { list.adapter!!.itemCount == 3 }
        assertEquals(listOf("5550100", "5550123"), repo.getAll().map { it.number })
        // Row 1 is the assignment stored in setup; on this screen its sheet action unassigns
        // without a confirmation.
        list.row(1).tap()
        screen.sheet().ui.actionText.tap()
        until { list.adapter!!.itemCount == 2 }
        assertEquals(listOf("5550123"), repo.getAll().map { it.number })
    }

    /** F07.52: for a group's assignment the sheet names the group. */
    @Test
    fun groupSheet() {
        // A group with id 4 and title Family is inserted so the assignment below can name it.
        app.contentResolver.insert(ContactsContract.Groups.CONTENT_URI, contentValuesOf("_id" to 4, "title" to "Family"))
        repo.add(AssignedContacts("CB_SINGLE", groupId = 4))
        val screen = start<AssignContactsBackground>()
        (screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView).performItemClick(null, 1, 1)
        testing.idle()
        // Row 1 holds the group assignment because setup's assignment sits at 0; the sheet shows
        // the group's title and offers unassigning.
        assertEquals("Family", screen.sheet().ui.nameText.text.toString())
        assertEquals(app.getString(R.string.unassign_contact), screen.sheet().ui.actionText.text.toString())
    }
}
