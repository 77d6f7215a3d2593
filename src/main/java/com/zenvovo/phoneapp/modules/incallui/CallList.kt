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

    fun clear() = calls.clear()

    companion object {
        @JvmStatic
        val instance = CallList()
    }
}
