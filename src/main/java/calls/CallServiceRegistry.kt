package calls

import android.telecom.Call
import android.telecom.InCallService
import com.zenvovo.phoneapp.modules.incallui.CallList

/** The in-call service Telecom has bound, while it is bound. */
class CallServiceRegistry private constructor() {
    @Volatile
    var inCallService: InCallService? = null

    /** Whether a call is being handled on screen (cleared once a call is rejected from the UI). */
    @Volatile
    @JvmField
    var callActive = false

    /** The name of the call profile that manages calls now, if any. */
    @Volatile
    var activeProfile: String? = null

    /** The Telecom call behind the in-call UI's call [id], while it is in the call list. */
    fun getCall(id: String): Call? = CallList.instance.calls.firstOrNull { it.id == id }?.telecomCall

    companion object {
        private val instance = CallServiceRegistry()

        @JvmStatic
        fun getInstance(): CallServiceRegistry = instance

        @JvmStatic
        fun get(): CallServiceRegistry = instance

        @JvmStatic
        fun setCallActive(active: Boolean) {
            instance.callActive = active
        }

        /** Makes the profile named [profileName] the one that manages calls. */
        @JvmStatic
        fun instance(profileName: String): CallServiceRegistry = instance.also { it.activeProfile = profileName }
    }
}
