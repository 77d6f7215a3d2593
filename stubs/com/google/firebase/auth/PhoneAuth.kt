// Stand-in for Firebase Auth's phone sign-in (not served here). There is no sign-in backend: every
// verification request fails with a FirebaseException.
package com.google.firebase.auth

import android.app.Activity
import com.google.firebase.Firebase
import com.google.firebase.FirebaseException
import java.util.concurrent.TimeUnit

val Firebase.auth: FirebaseAuth
    get() = FirebaseAuth.getInstance()

class PhoneAuthCredential(val smsCode: String?)

class PhoneAuthOptions private constructor(val phoneNumber: String, val callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks) {
    class Builder(private val auth: FirebaseAuth) {
        private var phoneNumber = ""
        private var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks? = null

        fun setPhoneNumber(number: String) = apply { phoneNumber = number }
        /**
         * Timeout and activity are ignored here, unlike in Firebase, which uses them for
         * verification.
         */
        fun setTimeout(timeout: Long, unit: TimeUnit) = this
        fun setActivity(activity: Activity) = this
        fun setCallbacks(callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks) = apply { this.callbacks = callbacks }
        fun build() = PhoneAuthOptions(phoneNumber, callbacks!!)
    }

    companion object {
        @JvmStatic
        fun newBuilder(auth: FirebaseAuth) = Builder(auth)
    }
}

object PhoneAuthProvider {
    class ForceResendingToken

    abstract class OnVerificationStateChangedCallbacks {
        abstract fun onVerificationCompleted(credential: PhoneAuthCredential)
        abstract fun onVerificationFailed(exception: FirebaseException)
        open fun onCodeSent(verificationId: String, token: ForceResendingToken) = Unit
    }

    /**
     * Fails at once on the caller's thread, where Firebase sends a code and answers later.
     */
    @JvmStatic
    fun verifyPhoneNumber(options: PhoneAuthOptions) =
        options.callbacks.onVerificationFailed(FirebaseException("No sign-in server for " + options.phoneNumber))
}
