package com.zenvovo.phoneapp.modules.incallui

import android.content.Context
import android.media.AudioManager

/** Reads the phone's audio mode for the in-call UI. */
class CallAudioHelper(private val context: Context) {
    fun isInCallMode(): Boolean =
        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).mode == AudioManager.MODE_IN_CALL
}
