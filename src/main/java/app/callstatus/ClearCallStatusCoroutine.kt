/*
 * Clears the user's call status on the server with the stored phone number and token; success
 * resets the local helper and the view model to no status, failure shows the server message, and
 * loading is hidden either way.
 */
package app.callstatus

import app.dialer.listeners.AnalyticsEvent

import com.zenvovo.phoneapp.ui.activities.callstatus.CallStatusIntro

import app.util.AppUtils

suspend fun CallStatusIntro.clearCallStatusCoroutine() {
    // A missing number or token is still sent, as an empty string.
    var response = getCallStatusViewModel().api.clearCallStatus(
        getPreference().getPhoneNumber() ?: "",
        getPreference().inner.getString("CALL_STATUS_TOKEN", null) ?: ""
    )

    if (response.isSuccessful()) {
        callStatusHelper.updateStatus(
            getPreference().getPhoneNumber() ?: "",
            null
        )
        AppUtils.logEvent(AnalyticsEvent("CS_CLEAR_STATUS", 2))
        getCallStatusViewModel().setCurrentStatus(null)

    } else {
        AppUtils.showToast(this, response.message)
    }
    hideLoading()

}
