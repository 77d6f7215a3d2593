package biz.ctunes.callingtunes.modules.dialer.activities

import android.content.Intent
import android.provider.ContactsContract
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.*

@RunWith(RobolectricTestRunner::class)
class CallHistoryTest {
    @Before
    fun setUp() {
        SystemProviders.install()
        grantPhone()
    }

    private fun open(number: String, contactId: Int = -1) =
        start<CallHistory>(Intent().putExtra("NAME", "Ann").putExtra("NUMBER", number).putExtra("CONTACT_ID", contactId)).also { h -> until { h.adapter != null } }

    /** F04.18, F04.26: the calls of the number in any of its forms, newest first; a reload is diffed into the same list. */
    @Test
    fun list() {
        addCall("9876543210")
        addCall("555")
        addCall("09876543210")
        addCall("+919876543210")
        val history = open("+91 98765 43210")
        val adapter = history.adapter!!
        assertEquals(listOf("+919876543210", "09876543210", "9876543210"), adapter.items.map { it!!.number })
        addCall("9876543210")
        history.loadCalls()
        until { adapter.itemCount == 4 }
        assertSame(adapter, history.adapter)
        assertEquals(1, history.binding.recyclerView.itemDecorationCount)
    }

    /** F04.19: a long press asks, then removes the call from the log and the list. */
    @Test
    fun deleteOne() {
        addCall("555")
        addCall("555", secondsAgo = 5000)
        val history = open("555")
        history.binding.recyclerView.row(0).longTap()
        assertEquals(app.getString(R.string.com_remove_call), dialog().message)
        press()
        until { loggedNumbers().size == 1 }
        assertEquals(1, history.adapter!!.itemCount)
    }

    /** F04.20: the contact button opens the number's contact, or offers to add one. */
    @Test
    fun contactButton() {
        var history = open("555")
        history.binding.contactButton.tap()
        val insert = nextIntent(history)!!
        assertEquals(Intent.ACTION_INSERT, insert.action)
        assertEquals("555", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE))
        addContact(7, "Ann", "", "555")
        history = open("555", 7)
        history.binding.contactButton.tap()
        val detail = nextIntent(history)!!
        assertEquals(ContactDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(7, detail.getIntExtra("CONTACT_ID", 0))
    }

    /** F04.21, F04.22: the call button calls the number (through the account choice); the message button opens SMS. */
    @Test
    fun callAndMessage() {
        sims(1)
        val history = open("555")
        history.binding.callButton.tap()
        pick(0)
        assertEquals("tel:555", telecom.lastOutgoingCall.address.toString())
        history.binding.messageButton.tap()
        assertEquals("sms:555", nextIntent(history)!!.data.toString())
    }

    /** F04.37: with use_system_contact the contact opens in the system's contacts app, by its lookup URI. */
    @Test
    fun systemContact() {
        addContact(7, "Ann", "", "555")
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("use_system_contact", true).commit()
        val history = open("555", 7)
        history.binding.contactButton.tap()
        assertEquals(Intent.ACTION_VIEW to "content://com.android.contacts/contacts/7", nextIntent(history)!!.let { it.action to it.dataString })
    }
}
