package com.zenvovo.phoneapp.modules.incallui

import android.telecom.Call

/** The calls Telecom has handed to the app, oldest first. */
class CallList private constructor() {
    val calls: MutableList<Call2> = java.util.concurrent.CopyOnWriteArrayList()

    fun onCallAdded(call: Call) {
        if (getCall(call) == null) calls.add(Call2(call))
    }

    fun onCallRemoved(call: Call) {
        calls.removeAll { it.telecomCall === call }
    }

    fun getCall(call: Call): Call2? = calls.firstOrNull { it.telecomCall === call }

    @Suppress("DEPRECATION")
    fun getIncomingCall(): Call2? = calls.firstOrNull { it.telecomCall.state == Call.STATE_RINGING }

    fun getFirstCall(): Call2? = calls.firstOrNull()

    /** The call with in-call UI id [id]; it must be in the list. */
    fun getCall(id: String): Call2 = calls.first { it.id == id }

    @Suppress("DEPRECATION")
    fun getActiveCall(): Call2? = calls.firstOrNull { it.telecomCall.state == Call.STATE_ACTIVE }

    /** The call the screen is about: the active one, else the first. */
    val primaryCall: Call2?
        get() = getActiveCall() ?: getFirstCall()

    fun clear() = calls.clear()

    companion object {
        @JvmStatic
        val instance = CallList()
    }
}
