/*
 * Runs a two-step phone check against SmsCodeServer: first request a code for the typed number,
 * then verify the code the user enters. Server calls run on the IO dispatcher inside
 * lifecycleScope, and their results update the views back on the main thread. Success returns
 * PHONE_NUMBER and OTP to the caller and finishes the activity. Failures show the shared error
 * line instead.
 */
package com.zenvovo.phoneapp.modules.verification

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import jobs.CallbackAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ui.listeners.DialogClickListener
import app.ui.listeners.NavigationClickListener
import androidx.lifecycle.lifecycleScope
import com.zenvovo.phoneapp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import verification.SmsCodeServer

/** Verifies the user's phone number with a texted code; RESULT_OK carries PHONE_NUMBER and OTP. */
class SmsVerification : AppCompatActivity() {
    /**
     * Looks up its views on construction, so it must be created only after setContentView.
     */
    class Ui(a: AppCompatActivity) {
        val phoneInput: EditText = a.findViewById(R.id.phone_input)
        val sendButton: Button = a.findViewById(R.id.send_button)
        val otpLayout: View = a.findViewById(R.id.otp_layout)
        val otpView: EditText = a.findViewById(R.id.otp_view)
        val verifyButton: Button = a.findViewById(R.id.verify_button)
        val resendLayout: View = a.findViewById(R.id.resend_layout)
        val error: TextView = a.findViewById(R.id.error)
    }

    lateinit var ui: Ui

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sms_verification)
        ui = Ui(this)
        ui.sendButton.setOnClickListener { requestNewCode() }
        ui.verifyButton.setOnClickListener(DialogClickListener(this, 3))
        ui.resendLayout.setOnClickListener(NavigationClickListener(this, 3))
        // The listener returns true, and so consumes the action, only for IME Done; other actions
        // go on to the default handling.
        ui.otpView.setOnEditorActionListener { _, action, _ ->
            (action == EditorInfo.IME_ACTION_DONE).also { if (it) CallbackAdapter(this).onClick() }
        }
    }

    /**
     * The number is read again on each call, so whatever is in the field at verify time is what
     * gets checked.
     */
    private fun phone() = ui.phoneInput.text.toString().trim()

    /** Asks for a code for the entered number; when none could be sent, resending is offered. */
    fun requestNewCode() {
        // Any earlier error is hidden before each new request.
        ui.error.visibility = View.GONE
        lifecycleScope.launch {
            val sent = withContext(Dispatchers.IO) { SmsCodeServer.requestCode(phone()) }
            // The code field is shown even when sending failed, so a code that arrives late can
            // still be entered.
            ui.otpLayout.visibility = View.VISIBLE
            if (!sent) {
                showError(getString(R.string.sms_not_sent))
                ui.resendLayout.visibility = View.VISIBLE
            }
        }
    }

    /** A confirmed code finishes with the number; a refused one shows an error. */
    fun verifyCode(code: String) {
        lifecycleScope.launch {
            // The number is read on the main thread before switching to IO, because views must not
            // be touched off the main thread.
            val phone = phone()
            // A false result keeps the activity open so that the user can retry.
            if (withContext(Dispatchers.IO) { SmsCodeServer.verify(phone, code) }) {
                setResult(Activity.RESULT_OK, Intent().putExtra("PHONE_NUMBER", phone).putExtra("OTP", code))
                finish()
            } else showError(getString(R.string.please_enter_a_valid_code))
        }
    }

    fun showError(message: String) {
        ui.error.text = message
        ui.error.visibility = View.VISIBLE
    }
}
