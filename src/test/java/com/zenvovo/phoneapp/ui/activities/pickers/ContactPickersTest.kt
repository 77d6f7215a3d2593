package com.zenvovo.phoneapp.ui.activities.pickers

import android.view.View
import android.widget.FrameLayout
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import contacts.LocalContact
import contactlist.ContactListDialog
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import picker.ContactSourcePicker
import testing.*

/** The contact picker screen and the contact list and contact source dialogs. */
@RunWith(RobolectricTestRunner::class)
class ContactPickersTest {
    @Before
    fun setUp() {
        SystemProviders.install()
        grantPhone()
        addContact(1, "Ann", "", "555")
        addContact(2, "Bob", account = "work")
    }

    /** F04.60: the contacts with a number replace the list, then the loading layout hides. */
    @Test
    fun picker() {
        val picker = start<ContactPickerActivity>()
        until { picker.binding().loading.loadingLayout.visibility == View.GONE }
        assertEquals(listOf(LocalContact(1, "Ann")), picker.contacts)
        assertEquals(1, picker.contactAdapter().itemCount)
    }

    /** F04.59: the dialog keeps its AlertDialog and lists the contacts it loaded. */
    @Test
    fun contactList() {
        val list = ContactListDialog().also { it.show(start<AppCompatActivity>().supportFragmentManager, "list") }
        until { list.isLoaded }
        assertEquals(listOf("Ann", "Bob"), list.contacts.map { it.name })
        assertEquals(2, list.alertDialog!!.listView.adapter.count)
    }

    /** F04.61: the accounts of the contacts are listed, each once. */
    @Test
    fun sources() {
        val picker = ContactSourcePicker().also { it.show(start<AppCompatActivity>().supportFragmentManager, "sources") }
        until { picker.isLoaded }
        assertEquals(listOf("me@mail", "work"), picker.sources.map { it.publicName })
        val shown = dialog().findViewById<FrameLayout>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as ListView
        assertEquals(2, shown.adapter.count)
    }
}
