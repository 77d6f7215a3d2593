/*
 * Drives the contact detail screen under Robolectric against installed system providers. Each test
 * seeds contacts, calls, SIMs or call-screen assignments, opens the screen for a raw contact id,
 * and checks its views, dialogs, toasts, clipboard and the intents it starts. setUp runs before
 * any screen opens, so every activity reads the seeded providers with phone access granted. The
 * helpers wait for the contact to load, read a LinearLayout's rows as TextViews, and tap views by
 * id.
 */
package com.zenvovo.phoneapp.modules.dialer.activities

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.provider.ContactsContract.CommonDataKinds.Nickname
import android.provider.ContactsContract.CommonDataKinds.Website
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.contentValuesOf
import androidx.recyclerview.widget.RecyclerView
import app.dialer.util.getAccountRepository
import app.dialer.util.getBlockedNumbers
import biz.ctunes.callingtunes.modules.dialer.activities.ContactCallHistory
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.data.repo.AssignedContactsRepo
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import testing.*

@RunWith(RobolectricTestRunner::class)
class ContactDetailActivityTest {
    @Before
    fun setUp() {
        freshViewModels()
        SystemProviders.install()
        grantPhone()
    }

    // The default id 3 is the raw contact most tests seed; waiting for a non-null contact keeps
    // every assertion after the load.
    private fun open(raw: Int = 3) = start<ContactDetailActivity>(Intent().putExtra("CONTACT_ID", raw)).also { d -> until { d.contact != null } }

    // Every child is cast to TextView; any other child type would throw a ClassCastException.
    private fun Activity.rows(id: Int) = findViewById<LinearLayout>(id).let { l -> List(l.childCount) { l.getChildAt(it) as TextView } }

    private fun Activity.tap(id: Int) = findViewById<View>(id).tap()

    /** F04.38-F04.42, F04.48, F04.49: header with nickname, progress hidden, other apps' rows, website, duplicates; back on the screen, the numbers reload. */
    @Test
    fun details() {
        // The chat-call row uses a custom MIME type and becomes the screen's single contact
        // action. Contact 4 repeats the name and number under another account, giving the one
        // linked-contacts row awaited below.
        addContact(3, "Ann", "Lee", "555", rows = listOf(Nickname.CONTENT_ITEM_TYPE to contentValuesOf("data1" to "Annie"),
            Website.CONTENT_ITEM_TYPE to contentValuesOf("data1" to "ann.example"), "vnd.android.cursor.item/vnd.chat.call" to contentValuesOf("data3" to "Chat call")))
        addContact(4, "Ann", "Lee", "555", account = "other@mail")
        val d = open()
        until { d.rows(R.id.linked_contacts).size == 1 }
        assertEquals("Ann Lee (Annie)", d.getBinding().contactName.text.toString())
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.progressBar, R.id.contact_progress).map { d.findViewById<View>(it).visibility })
        d.rows(R.id.contact_actions).single().tap()
        val row = nextIntent(d)!!
        // The flag is masked with `and`, so other flags on the intent don't affect the check.
        assertEquals("vnd.android.cursor.item/vnd.chat.call" to Intent.FLAG_ACTIVITY_NEW_TASK, row.type to (row.flags and Intent.FLAG_ACTIVITY_NEW_TASK))
        assertTrue(row.dataString!!.startsWith("content://com.android.contacts/data/"))
        d.rows(R.id.website).single().tap()
        assertEquals("https://ann.example", nextIntent(d)!!.dataString)
        // A second number is added to the same raw contact, and then onRestart is called; two
        // number rows prove the list reloads on return.
        addContact(3, "Ann", "Lee", "777")
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnRestart(d)
        idle()
        assertEquals(2, d.rows(R.id.numbers).size)
    }

    /** F04.50, F04.51: a number's menu sets it as the default number, or calls it. */
    @Test
    fun numberMenu() {
        sims(1)
        addContact(3, "Ann", "", "555", "777")
        val d = open()
        d.rows(R.id.numbers)[1].tap()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(1, 0)
        // The chosen default is marked with a " ✓" suffix on its row.
        assertEquals(listOf("555", "777 ✓"), d.rows(R.id.numbers).map { it.text.toString() })
        d.rows(R.id.numbers)[0].tap()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(2, 0)
        pick(0)
        assertEquals("tel:555", telecom.lastOutgoingCall.address.toString())
    }

    /** F04.44, F04.52, F04.53: call and copy ask which number when there are several; one number is called once CALL_PHONE is held. */
    @Test
    fun callAndCopy() {
        sims(1)
        addContact(3, "Ann", "", "555", "777")
        var d = open()
        // With two numbers, copy opens a chooser, and pick(1) copies the second one, "777".
        d.tap(R.id.copy_number)
        assertEquals(app.getString(R.string.choose_number), dialog().title)
        pick(1)
        assertEquals("777", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        d.tap(R.id.call_contact)
        pick(0)
        pick(0)
        assertEquals("tel:555", telecom.lastOutgoingCall.address.toString())
        // Contact 5 has one number, so call skips the chooser and starts a plain ACTION_CALL
        // intent.
        addContact(5, "Bo", "", "999")
        d = open(5)
        d.tap(R.id.call_contact)
        assertEquals(Intent.ACTION_CALL to "tel:999", nextIntent(d)!!.let { it.action to it.dataString })
    }

    /** F04.45, F04.46: block all numbers, then unblock them (confirmed); no numbers: nothing to block, nothing unblocked. */
    @Test
    fun blockAndUnblockAll() {
        // Blocking goes through Android's blocked-number store, which only the default phone app
        // may use.
        beDefaultDialer()
        addContact(3, "Ann", "", "555")
        // Contact 4 has no number, for the "nothing to block" case further down.
        addContact(4, "Bo")
        val d = open()
        d.tap(R.id.block_all)
        assertEquals(app.getString(R.string.numbers_blocked), toast())
        assertEquals(1, app.getBlockedNumbers().size)
        d.tap(R.id.unblock_all)
        press()
        assertEquals(app.getString(R.string.contact_unblocked), toast())
        assertEquals(0, app.getBlockedNumbers().size)
        open(4).tap(R.id.block_all)
        assertEquals(app.getString(R.string.no_numbers_to_block), toast())
        addContact(5, "Cy", "", "")
        // Toasts are cleared so that the assertNull below sees only what this unblock produced.
        ShadowToast.reset()
        open(5).tap(R.id.unblock_all)
        press()
        assertNull(toast())
    }

    /** F04.47: a long press on one of the contact's calls asks, then deletes it. */
    @Test
    fun deleteCall() {
        addContact(3, "Ann", "", "555")
        addCall("555")
        // The second call is logged 5000 s in the past, so the two entries differ in time.
        addCall("555", secondsAgo = 5000)
        val d = open()
        val calls = d.findViewById<RecyclerView>(R.id.contact_calls)
        // The call list loads asynchronously, so the test waits on the adapter count.
        until { d.calls.itemCount == 2 }
        calls.row(0).longTap()
        assertEquals(app.getString(R.string.delete_call_title), dialog().title)
        press()
        until { loggedNumbers().size == 1 && d.calls.itemCount == 1 }
    }

    /** F04.23, F04.24, F04.43: the contact's call history lists the calls of all its numbers; one is deleted after a confirm; back, the details reload. */
    @Test
    fun callHistory() {
        addContact(3, "Ann", "", "555", "777")
        addCall("555")
        addCall("777")
        // "999" belongs to none of the contact's numbers, so the history lists only two calls.
        addCall("999")
        val d = open()
        until { d.calls.itemCount == 2 }
        d.tap(R.id.call_history)
        val started = nextIntent(d)!!
        // The history screen gets a copy of the started intent.
        val history = start(ContactCallHistory::class.java, Intent(started))
        val list = history.binding.recyclerView
        until { list.adapter?.itemCount == 2 }
        list.row(0).longTap()
        assertFalse(dialog().cancelable)
        assertEquals(app.getString(R.string.com_remove_call), dialog().message)
        press()
        // Row 0 was "777", the last call added, and its deletion leaves the log as "999", "555".
        until { loggedNumbers() == listOf("999", "555") && list.adapter!!.itemCount == 1 }
        // Delivering the history screen's result back to the details screen makes it reload,
        // dropping to one call.
        shadowOf(d).receiveResult(started, Activity.RESULT_CANCELED, null)
        until { d.calls.itemCount == 1 }
    }

    /** F04.54: the SIM picker saves the SIM chosen for each number. */
    @Test
    fun chooseSims() {
        val handles = sims(2)
        addContact(3, "Ann", "", "555")
        val d = open()
        d.tap(R.id.choose_sims)
        (dialog().findViewById<ViewGroup>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as RecyclerView).row(0).tap()
        press()
        assertEquals(app.getString(R.string.sims_saved), toast())
        // The SIM saved for "555" is the first of the two handles, matching the tapped row 0.
        assertEquals(handles[0], app.getAccountRepository().getAccountHandle("555"))
    }

    /** F04.55, F04.56: the contact's own call screen shows, and is removed after a confirm. */
    @Test
    fun assignedCallScreen() {
        addContact(3, "Ann", "", "555")
        // The assignment is a category, so the screen shows its category name, "Waves".
        AssignedContactsRepo(app).add(AssignedContacts(type = "CB_CATEGORY", number = "555", categoryName = "Waves"))
        val d = open()
        assertEquals("Waves", d.findViewById<TextView>(R.id.callScreenName).text.toString())
        d.tap(R.id.removeAssigned)
        assertEquals(app.getString(R.string.assigned_remove_confirm), dialog().message)
        press()
        assertEquals(app.getString(R.string.removed), toast())
        assertTrue(AssignedContactsRepo(app).getAll().isEmpty())
    }

    /** F04.36: Share exports the contact as a vCard and offers it to other apps. */
    @Test
    fun share() {
        addContact(3, "Ann", "", "555")
        val d = open()
        d.tap(R.id.share_contact)
        // The export runs asynchronously, so the test waits for an activity to start before
        // reading it.
        until { shadowOf(d).peekNextStartedActivity() != null }
        // The started intent is a chooser that wraps the actual send intent in EXTRA_INTENT.
        val send = nextIntent(d)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM).toString().endsWith("contact.vcf"))
        // vCard lines end in CRLF, so the name and number lines are matched with "\r\n" between
        // them.
        assertTrue(java.io.File(d.cacheDir, "contact.vcf").readText().contains("FN:Ann\r\nTEL:555"))
    }
}
