/*
 * Runs phone verification with Firebase PhoneAuthProvider callbacks. The send button's listener is
 * given this activity, and the result comes back through callbacks. Completion returns the trimmed
 * number and the SMS code, then finishes. Failure dismisses the progress dialog and shows
 * Firebase's message as a toast.
 */
package com.zenvovo.phoneapp.modules.verification

import android.app.ProgressDialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.ui.handlers.ProfileClickListener
import app.util.AppUtils
import com.zenvovo.phoneapp.R
import com.google.firebase.FirebaseException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider

/** Verifies the number the user enters with an SMS code; the send button asks for it (ProfileClickListener kind 2). */
class SmsVerificationFirebase : AppCompatActivity() {
    private var progress: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sms_verification)
        findViewById<android.view.View>(R.id.send_button).setOnClickListener(ProfileClickListener(this, 2))
    }

    /**
     * The number is trimmed of surrounding spaces, and this same value is what
     * onVerificationCompleted returns.
     */
    fun getPhoneNumber(): String = findViewById<EditText>(R.id.phone_input).text.toString().trim()

    @Suppress("DEPRECATION")
    fun showDialog(title: String, message: String) {
        // Dismissing the previous dialog first keeps at most one on screen.
        progress?.dismiss()
        progress = ProgressDialog(this).apply {
            setTitle(title)
            setMessage(message)
            // The dialog cannot be cancelled, so it stays until a callback dismisses it.
            setCancelable(false)
            show()
        }
    }

    /** The verification's outcome: success returns the number and code to the caller, failure is shown. */
    val callbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        override fun onVerificationCompleted(credential: PhoneAuthCredential) {
            progress?.dismiss()
            // For instant verification Firebase can give a null smsCode, in which case OTP is
            // null.
            setResult(RESULT_OK, android.content.Intent().putExtra("PHONE_NUMBER", getPhoneNumber()).putExtra("OTP", credential.smsCode))
            finish()
        }

        // The activity stays open after failure so that the user can correct the number and try
        // again.
        override fun onVerificationFailed(exception: FirebaseException) {
            progress?.dismiss()
            AppUtils.showToast(this@SmsVerificationFirebase, exception.message)
        }
    }
}
