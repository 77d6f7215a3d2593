package biz.ctunes.callingtunes.modules.dialer.fragments

import android.content.DialogInterface.BUTTON_NEGATIVE
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE
import android.view.View
import android.widget.CheckBox
import app.dialer.util.getAccountRepository
import biz.ctunes.ctunesdialer.fragments.RecentTabFragment
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import testing.*

@RunWith(RobolectricTestRunner::class)
class DialerFragmentTest {
    private lateinit var da: DialerActivityv2
    private lateinit var keypad: DialerFragment
    private val input get() = keypad.binding.numberInput
    private val lastHandle get() = telecom.lastOutgoingCall.extras.getParcelable<PhoneAccountHandle>(EXTRA_PHONE_ACCOUNT_HANDLE)

    @Before
    fun setUp() {
        freshViewModels()
        grantPhone()
        beDefaultDialer()
    }

    private fun open(number: String = "") {
        da = mainScreen()
        keypad = da.tab(R.id.nav_keypad)
        input.setText(number)
    }

    /** F04.1: with two SIMs each SIM button calls with its SIM; a failing call says so. */
    @Test
    fun simButtons() {
        val handles = sims(2)
        open("555")
        assertEquals(View.VISIBLE, keypad.binding.simRow.visibility)
        keypad.binding.sim2.tap()
        assertEquals(handles[1], lastHandle)
        keypad.binding.sim1.tap()
        assertEquals(handles[0], lastHandle)
        telecom.clearAccounts()
        open("555")
        keypad.binding.sim2.tap()
        assertEquals(app.getString(R.string.error_calling), toast())
    }

    /** F04.2: search clears the number and opens the search screen. */
    @Test
    fun search() {
        open("12")
        keypad.binding.search.tap()
        assertEquals("", input.text.toString())
        assertEquals(R.id.nav_search, da.navController.currentDestination!!.id)
    }

    /** F04.3: backspace deletes the digit before the cursor and searches for the rest. */
    @Test
    fun backspace() {
        open("123")
        input.setSelection(2)
        keypad.requireView().findViewById<View>(R.id.backspace).tap()
        assertEquals("13", input.text.toString())
        assertEquals("13", da.navHistoryRepo.searchQuery.value)
    }

    /** F04.4: with no calling account the call button explains and opens the call settings. */
    @Test
    fun noCallingAccount() {
        open("555")
        keypad.binding.call.tap()
        assertEquals(app.getString(R.string.jolt_permission_not_enabled), dialog().message)
        press()
        assertEquals("android.telecom.action.SHOW_CALL_SETTINGS", nextIntent(da)!!.action)
    }

    /** F04.5: not the default phone app: the keypad reminds, and "remind me later" keeps it quiet for a day. */
    @Test
    fun remindLater() {
        telecom.setDefaultDialerPackage("other")
        open()
        assertEquals(app.getString(R.string.remind_later_jolt_permission_alert), dialog().message)
        press(BUTTON_NEGATIVE)
        assertFalse(dialog().isShowing)
        assertNotEquals(0L, prefs.getLong(DialerFragment.REMIND_LATER_KEY, 0))
        ShadowDialog.reset()
        da.tab<RecentTabFragment>(R.id.nav_recents)
        da.tab<DialerFragment>(R.id.nav_keypad)
        assertEquals(null, ShadowDialog.getLatestDialog())
    }

    /** F04.6: the call button asks which account (labels with the SIM's number) and can keep the choice for the number. */
    @Test
    fun chooseAccount() {
        val handles = sims(2)
        open("555")
        keypad.binding.call.tap()
        assertEquals("SIM 2 (+1555)", dialog().listView.adapter.getItem(1))
        dialog().findViewById<CheckBox>(R.id.checkbox)!!.isChecked = true
        pick(1)
        assertEquals(handles[1], lastHandle)
        assertEquals(handles[1], app.getAccountRepository().getAccountHandle("555"))
        ShadowDialog.reset()
        keypad.binding.call.tap()
        assertEquals(null, ShadowDialog.getLatestDialog())
        assertEquals(handles[1], lastHandle)
    }
}
