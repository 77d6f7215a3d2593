package biz.ctunes.ctunesdialer.fragments

import android.content.DialogInterface.BUTTON_NEGATIVE
import android.provider.CallLog.Calls.BLOCKED_TYPE
import android.provider.CallLog.Calls.MISSED_TYPE
import android.provider.CallLog.Calls.OUTGOING_TYPE
import android.view.View
import android.widget.TextView
import com.zenvovo.phoneapp.data.room.AppDatabase
import androidx.recyclerview.widget.RecyclerView
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE
import app.dialer.util.blockNumber
import app.dialer.util.getAccountRepository
import biz.ctunes.callingtunes.modules.dialer.activities.CallHistory
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.*

@RunWith(RobolectricTestRunner::class)
class RecentTabFragmentTest {
    private lateinit var da: DialerActivityv2
    private lateinit var recents: RecentTabFragment
    private val list get() = recents.requireView().findViewById<RecyclerView>(R.id.recents_list)
    private val shown get() = recents.adapter!!.itemSource.items

    @Before
    fun setUp() {
        freshViewModels()
        SystemProviders.install()
        grantPhone()
    }

    private fun open() {
        da = mainScreen()
        recents = da.tab(R.id.nav_recents)
    }

    /** F04.25: calls grouped per day and number; missed and blocked calls apart; newest first. */
    @Test
    fun groupedByDate() {
        val first = addCall("555", secondsAgo = 90)
        val second = addCall("555")
        addCall("555", MISSED_TYPE)
        addCall("777", OUTGOING_TYPE)
        open()
        assertEquals(listOf("777", "555", "555"), shown.map { it.number })
        assertEquals(listOf(second, first), shown[2].allCallIds())
    }

    /** F04.25: the grouping, call-type filter and blocked-calls settings. */
    @Test
    fun groupingFilterAndBlocked() {
        telecom.setDefaultDialerPackage(app.packageName)
        app.blockNumber("+1 555 123 4567")
        addCall("5551234567", BLOCKED_TYPE)
        addCall("5551234567", BLOCKED_TYPE)
        addCall("777", MISSED_TYPE, secondsAgo = 3 * 86400)
        addCall("777", MISSED_TYPE)
        prefs.edit().putString("RECENT_CALLS_GRP_BY", "GRP_BY_CONTACTS").commit()
        open()
        assertEquals(listOf("777", "5551234567"), shown.map { it.number })
        assertEquals(listOf(false, true), shown.map { it.isBlocked })
        prefs.edit().putString("RECENT_CALLS_GRP_BY", "GRP_BY_NONE").putInt("FILTER_CALLS", MISSED_TYPE).putBoolean("BLOCKED_CALLS_IN_RECENT", false).commit()
        recents.viewModel.load()
        idle()
        assertEquals(listOf("777", "777"), shown.map { it.number })
    }

    /** F04.8, F04.27: clear all asks first, then deletes every call, grouped ones too (ids in chunks of 30). */
    @Test
    fun clearAll() {
        repeat(31) { addCall("555") }
        open()
        recents.requireView().findViewById<View>(R.id.recents_delete_all).tap()
        assertEquals(app.getString(R.string.ask_for_permission), dialog().message)
        press()
        until { loggedNumbers().isEmpty() && shown.isEmpty() }
        recents.requireView().findViewById<View>(R.id.recents_delete_all).tap()
        assertEquals(app.getString(R.string.delete_all_r), toast())
    }

    /** F04.9, F04.16: long press, Select, then delete the selected calls. */
    @Test
    fun deleteSelected() {
        addCall("555")
        addCall("777")
        open()
        list.row(1).longTap()
        pick(0)
        assertTrue(list.row(1).isActivated)
        recents.requireView().findViewById<View>(R.id.recents_delete_selected).tap()
        assertEquals(app.getString(R.string.msg_permission_message, "1"), dialog().message)
        press()
        until { loggedNumbers() == listOf("777") }
        assertFalse(recents.viewModel.selectionMode.value!!)
    }

    /** F04.10, F04.13: with two SIMs a tap asks which one unless the number has one saved; then it calls back. */
    @Test
    fun callBack() {
        addCall("555")
        val handles = sims(2)
        open()
        list.row(0).tap()
        assertFalse(dialog().cancelable)
        pick(1)
        assertEquals(handles[1], telecom.lastOutgoingCall.extras.getParcelable<PhoneAccountHandle>(EXTRA_PHONE_ACCOUNT_HANDLE))
        assertFalse(dialog().isShowing)
        app.getAccountRepository().saveAccountId("555", handles[0].id)
        list.row(0).tap()
        assertEquals("tel:555", telecom.lastOutgoingCall.address.toString())
        assertEquals(handles[0], telecom.lastOutgoingCall.extras.getParcelable<PhoneAccountHandle>(EXTRA_PHONE_ACCOUNT_HANDLE))
    }

    /** F04.11: Delete from the long-press menu asks, then deletes that call. */
    @Test
    fun deleteOne() {
        addCall("555")
        addCall("777")
        open()
        list.row(0).longTap()
        pick(1)
        assertEquals(app.getString(R.string.delete_call_title), dialog().message)
        press()
        until { loggedNumbers() == listOf("555") }
    }

    /** F04.12: Block asks and blocks the number; a blocked number's entry offers to unblock it. */
    @Test
    fun blockAndUnblock() {
        telecom.setDefaultDialerPackage(app.packageName)
        addCall("5550100")
        open()
        list.row(0).longTap()
        pick(2)
        assertEquals(app.getString(R.string.block_number_confirm), dialog().message)
        press()
        pass()
        assertTrue(shown[0].isBlocked)
        list.row(0).longTap()
        pick(2)
        assertEquals(app.getString(R.string.unblock_number_title, "5550100"), dialog().message)
        press()
        pass()
        assertFalse(shown[0].isBlocked)
    }

    /** F04.14: Send message offers phone and SMS or only SMS; only SMS opens the SMS app. */
    @Test
    fun messageChooser() {
        addCall("555")
        open()
        list.row(0).longTap()
        pick(4)
        assertTrue(dialog().cancelable)
        pick(1)
        assertEquals("sms:555", nextIntent(da)!!.data.toString())
    }

    /** F04.17: the empty call log's message leads to the contacts tab. */
    @Test
    fun emptyGoesToContacts() {
        open()
        recents.requireView().findViewById<View>(R.id.recents_empty).tap()
        assertEquals(R.id.nav_contacts, da.navController.currentDestination!!.id)
    }

    /** Call history from the long-press menu opens the number's calls. */
    @Test
    fun opensHistory() {
        addCall("555", name = "Ann")
        open()
        list.row(0).longTap()
        pick(3)
        assertEquals(CallHistory::class.java.name, nextStarted(da))
    }

    /** F04.15: the stored affiliate ad shows above the calls; a tap logs JOLT_AD_CLICKED and opens its link. */
    @Test
    fun affiliateAd() {
        AppDatabase.getInstance(app).openHelper.writableDatabase.execSQL("INSERT OR REPLACE INTO AffiliateAd(id, title, redirectLink) VALUES('1', 'Deal', 'https://ad.example')")
        open()
        val ad = recents.requireView().findViewById<TextView>(R.id.recents_ad)
        until { ad.text == "Deal" }
        ad.tap()
        logged("JOLT_AD_CLICKED")
        assertEquals("https://ad.example", nextIntent(da)!!.dataString)
    }
}
