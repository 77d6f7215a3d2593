package com.zenvovo.phoneapp.modules.incallui

import android.telecom.Call

/** The in-call UI's view of one Telecom call. */
class Call2(val telecomCall: Call) {
    val id: String = System.identityHashCode(telecomCall).toString()

    /** Telecom's call state (Call.STATE_*; 2 ringing, 4 active, 5 ... as Telecom reports it). */
    @Suppress("DEPRECATION")
    fun getState(): Int = telecomCall.state

    /** The other party's number. */
    val number: String
        get() = telecomCall.details?.handle?.schemeSpecificPart ?: ""

    /** The number as Telecom handed it (looked up and formatted for notes). */
    val handle: String
        get() = number

    /** The key the contact is looked up by: the number. */
    val lookupKey: String
        get() = number

    /** Ids of the calls merged into this conference. */
    val childCallIds: List<String>
        get() = telecomCall.children.map { System.identityHashCode(it).toString() }

    val callDetails: Details
        get() = Details(telecomCall.details?.callDirection == Call.Details.DIRECTION_INCOMING)

    class Details(val isIncoming: Boolean)

    fun hasProperty(property: Int): Boolean = telecomCall.details?.hasProperty(property) == true

    fun getConnectTimeMillis(): Long = telecomCall.details?.connectTimeMillis ?: 0L

    fun creationTime(): Long = telecomCall.details?.creationTimeMillis ?: 0L

    val ringState: RingState
        get() = RingState(getState() == Call.STATE_RINGING)

    class RingState(val isRinging: Boolean)
}
