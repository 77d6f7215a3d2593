package calls

import android.telecom.InCallService

/** The in-call service Telecom has bound, while it is bound. */
class CallServiceRegistry private constructor() {
    @Volatile
    var inCallService: InCallService? = null

    companion object {
        private val instance = CallServiceRegistry()

        @JvmStatic
        fun getInstance(): CallServiceRegistry = instance
    }
}
