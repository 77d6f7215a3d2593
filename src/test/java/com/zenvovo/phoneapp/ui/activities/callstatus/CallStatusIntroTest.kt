/*
 * Tests the call status screen against the swappable CallStatusServer.answer hook. server(...)
 * installs a handler that records each request name in order and succeeds only for the listed
 * names. signedIn seeds the token and phone before start, so the screen opens signed in. The hook
 * is cleared after each test. Several tests end with logged(...) for the event their flow should
 * produce.
 */
package com.zenvovo.phoneapp.ui.activities.callstatus

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.ui.sheets.InfoSheet
import app.ui.sheets.StatusFragment
import app.util.dpToPx
import callstatus.ApiResponse
import callstatus.CallStatusServer
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.CallStatus
import com.zenvovo.phoneapp.data.model.CallStatusToken
import com.zenvovo.phoneapp.modules.verification.SmsVerification
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.idle
import testing.logged
import testing.nextIntent
import testing.prefs
import testing.start
import testing.tap
import testing.until

@RunWith(RobolectricTestRunner::class)
class CallStatusIntroTest {
    /**
     * This status is shown as emoji, a space, then text (see the status field check).
     */
    private val busy = CallStatus("\uD83D\uDE42", "Busy")
    /**
     * Request names are kept in arrival order so call sequences can be checked.
     */
    private val requests = mutableListOf<String>()

    @After
    fun noServer() {
        // The hook is static, so a later test would otherwise inherit this handler.
        CallStatusServer.answer = null
    }

    /** The service answers [ok] requests with success (and [data]), every other one with "No". */
    private fun server(vararg ok: String, data: (String) -> Any? = { null }) {
        // The "No" message is what failure toasts show. data is null unless given.
        CallStatusServer.answer = { requests += it; if (it in ok) ApiResponse(true, "", data(it)) else ApiResponse(false, "No") }
    }

    private fun signedIn(): CallStatusIntro {
        // commit before start, so the screen finds the session when it opens.
        prefs.edit().putString("CALL_STATUS_TOKEN", "t").putString("CALL_STATUS_PHONE", "+14155550100").commit()
        return start<CallStatusIntro>()
    }

    private fun dialogButton(which: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).tap()

    /** F02.28, F02.29, F02.34: the screen binds its layout, pads for the system bars and shows the current status. */
    @Test
    fun screenLayout() {
        // The server is set before signedIn because the status is fetched as the screen starts.
        server("getCallStatus", data = { busy })
        val screen = signedIn()
        val views = screen.binding
        assertEquals("+14155550100", views.nameText.text.toString())
        assertEquals("\uD83D\uDE42 Busy", views.statusEmoji.text.toString())
        // System bar insets are top 24, bottom 48: belowLayout pads 20dp + 48, infoLayout pads
        // 35dp + 24 + 15dp, and the app bar's top margin is 24.
        ViewCompat.dispatchApplyWindowInsets(views.root, WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 24, 0, 48)).build())
        assertEquals(20.dpToPx(screen) + 48, views.belowLayout.paddingBottom)
        assertEquals(35.dpToPx(screen) + 24 + 15.dpToPx(screen), views.infoLayout.paddingTop)
        assertEquals(24, (views.appBar.root.layoutParams as ViewGroup.MarginLayoutParams).topMargin)
    }

    /** F02.30, F02.31: sign-in keeps its pro gate, then verifies the code: a stored token and a status on success, the reason on failure. */
    @Test
    fun signIn() {
        val screen = start<CallStatusIntro>()
        screen.binding.updateButton.tap()
        // Without Pro, the tap shows getProDialog and launches nothing.
        assertNotNull(screen.supportFragmentManager.findFragmentByTag("getProDialog"))
        assertNull(nextIntent(screen))
        prefs.edit().putString("is_user_purchased", "pro").commit()
        screen.binding.updateButton.tap()
        val verification = nextIntent(screen)!!
        assertEquals(SmsVerification::class.java.name, verification.component!!.className)
        logged("CS_SIGN_IN_START")
        val code = Intent().putExtra("PHONE_NUMBER", "+14155550100").putExtra("OTP", "1234")
        shadowOf(screen).receiveResult(verification, Activity.RESULT_OK, code)
        idle()
        // No hook is installed yet, so verification fails with the UNAVAILABLE text.
        assertEquals(CallStatusServer.UNAVAILABLE, ShadowToast.getTextOfLatestToast())
        // verifyOtp answers with the token and getCallStatus with busy.
        server("verifyOtp", "getCallStatus", data = { if (it == "verifyOtp") CallStatusToken("tok") else busy })
        screen.binding.updateButton.tap()
        shadowOf(screen).receiveResult(nextIntent(screen)!!, Activity.RESULT_OK, code)
        until { prefs.getString("CALL_STATUS_TOKEN", null) == "tok" }
        logged("CS_SIGN_IN_END")
        assertEquals(View.VISIBLE, screen.binding.layoutProfile.visibility)
        assertEquals(busy, screen.getCallStatusViewModel().currentStatus.value)
    }

    /** F02.32, F02.37: the status card's options sheet; "read again" asks first, then loads the status. */
    @Test
    fun loadAfterConfirm() {
        val screen = signedIn()
        // The hook is set after start, so only the reload after confirmation gets busy.
        server("getCallStatus", data = { busy })
        screen.binding.statusEmoji.tap()
        val sheet = screen.supportFragmentManager.findFragmentByTag("call_status_option") as app.ui.sheets.ChoiceSheet
        sheet.binding.contacts.tap()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(screen.getString(R.string.msg_load_call_status), dialog.findViewById<TextView>(android.R.id.message)!!.text)
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        until { screen.getCallStatusViewModel().currentStatus.value == busy }
        // The progress view is hidden once loading ends.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.csProgress).visibility)
    }

    /** F02.33: clearing the status asks the service; on success the status goes, on failure its reason shows. */
    @Test
    fun clearStatus() {
        val screen = signedIn()
        screen.getCallStatusViewModel().setCurrentStatus(busy)
        // With no names, every request is refused.
        server()
        screen.binding.updateButton.tap()
        until { ShadowToast.getTextOfLatestToast() == "No" }
        // A refused clear keeps the current status.
        assertEquals(busy, screen.getCallStatusViewModel().currentStatus.value)
        server("clearCallStatus", "updateStatus")
        screen.binding.updateButton.tap()
        until { screen.getCallStatusViewModel().currentStatus.value == null }
        // takeLast(2) ignores earlier requests. The clear has to be followed by updateStatus.
        assertEquals(listOf("clearCallStatus", "updateStatus"), requests.takeLast(2))
        logged("CS_CLEAR_STATUS")
    }

    /** F02.35: log out asks first, then signs out, forgets the session and closes the screen. */
    @Test
    fun logOut() {
        val screen = signedIn()
        server()
        screen.binding.viewStatusButton.tap()
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        // Even with signOut refused, the stored session is cleared and the screen closes.
        assertEquals("signOut", requests.last())
        assertNull(prefs.getString("CALL_STATUS_TOKEN", null))
        assertNull(prefs.getString("CALL_STATUS_PHONE", null))
        assertEquals(screen.getString(R.string.log_out_success), ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
        logged("CS_LOGOUT")
    }

    /** F02.36: an empty status sheet publishes the default status and closes. */
    @Test
    fun updateStatus() {
        val screen = signedIn()
        server("updateStatus")
        // Calling the listener directly opens the status sheet without the options sheet.
        CallStatusIntro.OptionListener(screen).onChosen(app.ui.sheets.ChoiceSheet.Choice.FirstChoice)
        idle()
        val sheet = screen.supportFragmentManager.findFragmentByTag("status") as StatusFragment
        sheet.binding.update.tap()
        // This is the default status published when the sheet is empty.
        until { screen.getCallStatusViewModel().currentStatus.value == CallStatus("\u26a1", "Click 'Update Status'") }
        // Either state counts as the sheet closing.
        assertTrue(sheet.isRemoving || !sheet.isAdded)
    }

    /** F02.38: cancelling a share sheet closes it and logs the cancel. */
    @Test
    fun shareSheetCancel() {
        val screen = signedIn()
        val sheet = InfoSheet().also { it.show(screen.supportFragmentManager, "share") }
        // Lets the sheet attach so its binding exists.
        idle()
        app.callbacks3.ActionClickListener(sheet, 3).onClick(sheet.binding.cancel)
        idle()
        assertNull(screen.supportFragmentManager.findFragmentByTag("share"))
        logged("CS_SHARE_CANCELLED")
    }
}
