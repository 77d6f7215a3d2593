package com.zenvovo.phoneapp.modules.incallui

import android.telecom.Call

/** The in-call UI's view of one Telecom call. */
class Call2(val telecomCall: Call) {
    val id: String = System.identityHashCode(telecomCall).toString()

    /** Telecom's call state (Call.STATE_*; 2 ringing, 4 active, 5 ... as Telecom reports it). */
    @Suppress("DEPRECATION")
    fun getState(): Int = telecomCall.state

    val ringState: RingState
        get() = RingState(getState() == Call.STATE_RINGING)

    class RingState(val isRinging: Boolean)
}
