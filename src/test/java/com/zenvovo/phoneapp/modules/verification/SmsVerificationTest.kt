package com.zenvovo.phoneapp.modules.verification

import android.app.ProgressDialog
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.zenvovo.phoneapp.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.*

/** The code server and the sign-in server are stand-ins: no code is sent and every code is refused. */
@RunWith(RobolectricTestRunner::class)
class SmsVerificationTest {
    /** F10.14: the send tap says it is texting the entered number and asks phone sign-in, whose failure is shown. */
    @Test
    fun firebaseSend() {
        val screen = start<SmsVerificationFirebase>()
        screen.findViewById<EditText>(R.id.phone_input).setText(" +14155550100 ")
        screen.findViewById<View>(R.id.send_button).tap()
        val progress = ShadowDialog.getLatestDialog() as ProgressDialog
        assertEquals(screen.getString(R.string.we_ll_send_an_sms_to_s, "+14155550100"),
            org.robolectric.Shadows.shadowOf(progress).message)
        assertFalse(progress.isShowing)
        assertTrue(ShadowToast.getTextOfLatestToast().contains("+14155550100"))
    }

    /** F10.15, F10.16: a short code is refused at once, a full one by the server; resend clears the code and asks again. */
    @Test
    fun codeCheckAndResend() {
        val screen = start<SmsVerification>()
        val ui = screen.ui
        ui.phoneInput.setText("+14155550100")
        ui.sendButton.tap()
        until { ui.resendLayout.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, ui.otpLayout.visibility)
        assertEquals(screen.getString(R.string.sms_not_sent), ui.error.text)
        ui.otpView.setText(" 123 ")
        ui.otpView.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(screen.getString(R.string.please_enter_a_valid_code), ui.error.text)
        ui.resendLayout.tap()
        assertEquals("", ui.otpView.text.toString())
        until { ui.resendLayout.visibility == View.VISIBLE && ui.error.text == screen.getString(R.string.sms_not_sent) }
        ui.otpView.setText("1234")
        ui.verifyButton.tap()
        until { ui.error.text == screen.getString(R.string.please_enter_a_valid_code) }
        assertFalse(screen.isFinishing)
    }
}
