package com.zenvovo.phoneapp.modules.incallui

import android.telecom.CallAudioState
import java.util.concurrent.CopyOnWriteArraySet

/** Holds the in-call audio state and tells the in-call UI parts (and the call services) when it changes. */
class InCallPresenter private constructor() {
    fun interface InCallListener {
        fun onAudioStateChanged(state: CallAudioState?)
    }

    private val listeners = CopyOnWriteArraySet<InCallListener>()

    var audioState: CallAudioState = CallAudioState(false, CallAudioState.ROUTE_EARPIECE, CallAudioState.ROUTE_EARPIECE or CallAudioState.ROUTE_SPEAKER)
        private set

    /** The audio routes the current call can use (CallAudioState ROUTE_* bits). */
    val supportedRoutes: Int
        get() = audioState.supportedRouteMask

    fun addListener(listener: InCallListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: InCallListener) {
        listeners.remove(listener)
    }

    fun onAudioStateChanged(state: CallAudioState) {
        audioState = state
        listeners.forEach { it.onAudioStateChanged(state) }
    }

    companion object {
        @JvmStatic
        val instance = InCallPresenter()
    }
}
