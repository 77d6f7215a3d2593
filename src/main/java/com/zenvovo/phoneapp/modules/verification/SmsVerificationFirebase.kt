package com.zenvovo.phoneapp.modules.verification

import android.app.ProgressDialog
import androidx.appcompat.app.AppCompatActivity
import app.util.AppUtils
import com.google.firebase.FirebaseException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider

/** Verifies the user's phone number with an SMS code (extra PHONE_NUMBER). */
class SmsVerificationFirebase : AppCompatActivity() {
    private var progress: ProgressDialog? = null

    fun getPhoneNumber(): String = intent.getStringExtra("PHONE_NUMBER") ?: ""

    @Suppress("DEPRECATION")
    fun showDialog(title: String, message: String) {
        progress?.dismiss()
        progress = ProgressDialog(this).apply {
            setTitle(title)
            setMessage(message)
            setCancelable(false)
            show()
        }
    }

    /** The verification's outcome: success returns the number to the caller, failure is shown. */
    val callbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        override fun onVerificationCompleted(credential: PhoneAuthCredential) {
            progress?.dismiss()
            setResult(RESULT_OK, intent)
            finish()
        }

        override fun onVerificationFailed(exception: FirebaseException) {
            progress?.dismiss()
            AppUtils.showToast(this@SmsVerificationFirebase, exception.message)
        }
    }
}
