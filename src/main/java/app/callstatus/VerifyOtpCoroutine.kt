/*
 * Verifies a one-time code for a phone number by first deriving the number's country calling code,
 * then sending the number, that code and the OTP to the API. On success it stores the returned
 * call-status token and the current Firebase user id, logs the sign-in end, refreshes the views
 * and fetches the call status; otherwise it shows the response message as an error.
 */
package app.callstatus

import app.dialer.listeners.AnalyticsEvent

import com.google.firebase.auth.FirebaseAuth
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.zenvovo.phoneapp.data.model.CallStatusToken
import com.zenvovo.phoneapp.ui.activities.callstatus.CallStatusIntro

import app.util.AppUtils

internal suspend fun CallStatusIntro.verifyOtpCoroutine(phoneNumber: String, otp: String) {
    val viewModel = otpViewModel.value
    // Country code of the number, 0 when it cannot be parsed
    val countryCode = try {
        // With a null default region, parse succeeds only for numbers in international form, e.g.
        // one starting "+44" yields 44; any other form throws and the code falls back to 0.
        PhoneNumberUtil.getInstance().parse(phoneNumber, null).countryCode
    } catch (e: Exception) {
        e.printStackTrace()
        0
    }
    var response = viewModel.api.verifyOtp(
        phoneNumber, countryCode, "", otp
    )
    if (response.status) {
        // A null data field stores a null token.
        getPreference().setCallStatusToken((response.data as CallStatusToken?)?.callStatusToken)
        hideLoading()
        AppUtils.logEvent(AnalyticsEvent("CS_SIGN_IN_END", 2))
        getPreference().setFirebaseUid(
            FirebaseAuth.getInstance().currentUser?.uid
        )

        refreshViews()
        fetchCallStatus()

    } else {
        showError(response.message)
    }
}
