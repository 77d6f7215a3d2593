/*
 * Robolectric tests of the contacts tab on the main screen and of ContactsHelper. They cover
 * listing and hidden accounts, opening a contact, sharing, deleting and excluding a selection,
 * reading every kind of data row, and the helper's callback lookups. setUp resets the view models,
 * installs the system providers, grants phone access and makes the app the default dialer before
 * any test opens the screen. Each test seeds its contacts before calling open, because open waits
 * for the adapter to reach a given count.
 */
package biz.ctunes.ctunesdialer.fragments

import android.content.Intent
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Event
import android.provider.ContactsContract.CommonDataKinds.GroupMembership
import android.provider.ContactsContract.CommonDataKinds.Im
import android.provider.ContactsContract.CommonDataKinds.Nickname
import android.provider.ContactsContract.CommonDataKinds.Note
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal
import android.view.View
import androidx.core.content.contentValuesOf
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import helpers.ContactsHelper
import models.Contact
import models.Group
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem
import testing.*

@RunWith(RobolectricTestRunner::class)
class ContactsFragmentTest {
    private lateinit var da: DialerActivityv2
    private lateinit var contacts: ContactsFragment
    // Names in adapter order, so equality checks on it also check the sort order.
    private val shown get() = contacts.contactsAdapter().items.map { it.name }

    @Before
    fun setUp() {
        freshViewModels()
        SystemProviders.install()
        grantPhone()
        beDefaultDialer()
    }

    // count must be the number of rows left after filtering, not the number seeded. For example,
    // list seeds three contacts but passes 2 because one belongs to a hidden account.
    private fun open(count: Int) {
        da = mainScreen()
        contacts = da.tab(R.id.nav_contacts)
        until { contacts.contactsAdapter().itemCount == count }
    }

    // Fires the toolbar item with that id as if it were chosen, with no flags. idle() follows so
    // the checks come after the action's work.
    private fun menu(id: Int) {
        contacts.binding.toolbar.menu.performIdentifierAction(id, 0)
        idle()
    }

    /** F04.33, F04.74: the contacts by name, without those of hidden accounts; the empty view when none. */
    @Test
    fun list() {
        addContact(1, "Bob", "Lee", "555")
        addContact(2, "ann", "", "777")
        addContact(3, "Cy", "", "888", account = "work")
        // The entry names account "work" with type com.google, which hides Cy, seeded under that
        // account.
        prefs.edit().putStringSet("ignored_contact_sources", setOf("work:com.google")).commit()
        open(2)
        // "ann" sorts before "Bob Lee" even though 'B' comes before 'a' by character code, so the
        // list is ordered without regard to case.
        assertEquals(listOf("ann", "Bob Lee"), shown)
        assertEquals(View.GONE, contacts.binding.emptyView.root.visibility)
        // items[1] is Bob Lee, whose only number is 555.
        assertEquals("555", contacts.contactsAdapter().items[1].phoneNumbers.single().value)
        // Removing every Data row and reloading must leave no contacts, so the empty view turns
        // visible.
        app.contentResolver.delete(ContactsContract.Data.CONTENT_URI, null, null)
        contacts.loadContacts()
        until { contacts.binding.emptyView.root.visibility == View.VISIBLE }
    }

    /** F04.34: a tap opens the contact. */
    @Test
    fun openContact() {
        addContact(4, "Ann", "", "777")
        open(1)
        contacts.binding.list.row(0).tap()
        val intent = nextIntent(da)!!
        assertEquals(ContactDetailActivity::class.java.name, intent.component!!.className)
        assertEquals(4, intent.getIntExtra("CONTACT_ID", 0))
    }

    /** F04.35: share and delete the contacts selected by a long press; none selected asks for one. */
    @Test
    fun shareAndDelete() {
        addContact(1, "Ann", "", "777")
        addContact(2, "Bob", "", "555")
        open(2)
        // Nothing is selected yet, so share only shows the select_a_group toast. The long press on
        // row 1 then selects Bob.
        menu(R.id.share_all)
        assertEquals(app.getString(R.string.select_a_group), toast())
        contacts.binding.list.row(1).longTap()
        menu(R.id.share_all)
        assertEquals(Intent.ACTION_CHOOSER, nextIntent(da)!!.action)
        // Delete acts on the same selection, leaving only Ann.
        menu(R.id.delete_all)
        until { shown == listOf("Ann") }
    }

    /** F04.32: exclude with none selected warns, then excludes every contact shown. */
    @Test
    fun excludeAll() {
        addContact(1, "Ann", "", "777")
        open(1)
        // With nothing selected, exclude first warns. Confirming stores contact id "1" as a string
        // in excluded_contacts.
        contacts.requireView().findViewById<View>(R.id.contacts_exclude).tap()
        assertEquals(app.getString(R.string.save_contacts_warn), dialog().message)
        press()
        until { toast() == app.getString(R.string.x_exclude_contacts_snack) }
        assertEquals(setOf("1"), prefs.getStringSet("excluded_contacts", null))
        contacts.binding.list.row(0).longTap()
        // Once a row is selected, the same button asks for delete confirmation instead, with
        // btn_conf_delete as its title.
        contacts.requireView().findViewById<View>(R.id.contacts_exclude).tap()
        assertEquals(app.getString(R.string.btn_conf_delete), dialog().title)
    }

    /** F04.75: each kind of data row lands in the contact. */
    @Test
    fun dataRows() {
        // The group is inserted first so that it gets row id 1, which the GroupMembership row
        // below points to through data1.
        app.contentResolver.insert(ContactsContract.Groups.CONTENT_URI, contentValuesOf("title" to "Family"))
        // Each row's data1 is the value expected back. Organization also sets data4, read back as
        // the job position.
        addContact(5, "Ann", "", "777", rows = listOf(
            Nickname.CONTENT_ITEM_TYPE to contentValuesOf("data1" to "Annie"),
            Organization.CONTENT_ITEM_TYPE to contentValuesOf("data1" to "Acme", "data4" to "Boss"),
            Email.CONTENT_ITEM_TYPE to contentValuesOf("data1" to "a@b.c", "data2" to 1),
            Im.CONTENT_ITEM_TYPE to contentValuesOf("data1" to "ann99", "data5" to 3),
            StructuredPostal.CONTENT_ITEM_TYPE to contentValuesOf("data1" to "1 Main St", "data2" to 1),
            Note.CONTENT_ITEM_TYPE to contentValuesOf("data1" to "met at work"),
            Event.CONTENT_ITEM_TYPE to contentValuesOf("data1" to "1990-05-01", "data2" to 3),
            GroupMembership.CONTENT_ITEM_TYPE to contentValuesOf("data1" to 1)))
        val c = ContactsHelper(app).getContact(5)!!
        assertEquals(listOf("Annie", "Acme", "Boss", "a@b.c", "ann99", "1 Main St", "met at work", "1990-05-01"),
            listOf(c.nickname, c.organization.company, c.organization.jobPosition, c.emails[0].value, c.ims[0].value, c.addresses[0].value, c.notes, c.events[0].value))
        assertEquals(listOf(Group(1, "Family")), c.groups)
    }

    /** F04.76: the helper's background lookups: sources, duplicates, a group, favourites. */
    @Test
    fun helperTasks() {
        app.contentResolver.insert(ContactsContract.Groups.CONTENT_URI, contentValuesOf("title" to "Work"))
        addContact(1, "Ka?n", "", "555")
        addContact(2, "Kb n", "", "555")
        addContact(3, "ka?n", "", "555", account = "tg")
        val helper = ContactsHelper(app)
        var duplicates: List<Contact>? = null
        var group: Group? = null
        val mine = helper.getContact(1)!!
        // Both lookups answer through callbacks, so the test waits until both vars are set before
        // asserting.
        helper.getDuplicatesOf(mine) { duplicates = it }
        helper.getGroup(1L) { group = it }
        helper.addFavorites(arrayListOf(mine))
        until { duplicates != null && group != null }
        // Only id 3 counts as a duplicate of contact 1: the same name ignoring case, while "Kb n"
        // does not match.
        assertEquals(listOf(3), duplicates!!.map { it.id })
        assertEquals("Work", group!!.title)
        // addFavorites returns nothing to wait on, so the test polls until the reread contact is
        // starred.
        until { helper.getContact(1)!!.starred == 1 }
        // "tg" is contact 3's account. containsAll leaves room for other sources in the result.
        assertTrue(helper.getContactSources().map { it.name }.containsAll(listOf("me@mail", "tg")))
    }
}
