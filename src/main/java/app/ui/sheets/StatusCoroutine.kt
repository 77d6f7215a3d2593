/*
 * Publishes a call status as a coroutine block invoked with its scope. The update runs on the IO
 * dispatcher, and the result is handled back on the launching context. Loading is cleared on both
 * outcomes; success updates the view model and closes the sheet, while failure shows the response
 * message in a toast.
 */
package app.ui.sheets

import app.callstatus.getPhoneNumber
import app.util.AppUtils
import com.zenvovo.phoneapp.data.model.CallStatus
import com.zenvovo.phoneapp.ui.activities.callstatus.CallStatusIntro
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Publishes [status] for the signed-in number; on success the screen shows it and the sheet closes. */
class StatusCoroutine(private val fragment: StatusFragment, private val status: CallStatus) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The host must be a CallStatusIntro, or the cast throws ClassCastException.
        val host = fragment.requireActivity() as CallStatusIntro
        val response = withContext(Dispatchers.IO) {
            // A missing number is sent as an empty string.
            host.callStatusHelper.updateStatus(host.getPreference().getPhoneNumber() ?: "", status)
        }
        // Loading is cleared before branching, so the button is enabled again after both success
        // and failure.
        fragment.setLoading(false)
        if (response.isSuccessful()) {
            host.getCallStatusViewModel().setCurrentStatus(status)
            fragment.dismiss()
        } else AppUtils.showToast(host, response.message)
    }
}
