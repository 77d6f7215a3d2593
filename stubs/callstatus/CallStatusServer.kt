// Stand-in for the app's call-status web service and its status store (no server is reachable
// here): every request is answered as failed, with the reason in message, unless a test's own
// call sets [CallStatusServer.answer].
package callstatus

import com.zenvovo.phoneapp.data.model.CallStatus

class ApiResponse(val status: Boolean, val message: String, val data: Any? = null) {
    fun isSuccessful() = status
}

class CallStatusServer {
    fun verifyOtp(phoneNumber: String, countryCode: Int, firebaseToken: String, otp: String) = unavailable("verifyOtp")

    fun clearCallStatus(phoneNumber: String, token: String) = unavailable("clearCallStatus")

    fun getCallStatus(phoneNumber: String, token: String) = unavailable("getCallStatus")

    /** Publishing a status needs the server too; the result says it was not stored. */
    fun updateStatus(phoneNumber: String, status: CallStatus?) = unavailable("updateStatus")

    /** Ends the account's session on the service; without a server it is only ended on the device. */
    fun signOut(account: String, callback: Any?) = unavailable("signOut")

    private fun unavailable(request: String) = answer?.invoke(request) ?: ApiResponse(false, UNAVAILABLE)

    companion object {
        const val UNAVAILABLE = "The call status service is not available."

        /** What the service answers to each request (by method name); null: nothing is reachable. */
        @JvmStatic
        var answer: ((String) -> ApiResponse)? = null
    }
}
