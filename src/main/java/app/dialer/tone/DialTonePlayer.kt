package app.dialer.tone

import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Handler
import android.os.Looper
import app.ui.events.DispatchRunnable

/** Plays keypad (DTMF) tones; each tone stops by itself after its duration. */
class DialTonePlayer {
    private val handler = Handler(Looper.getMainLooper())

    /** Null where the device gives no tone generator. */
    var toneGenerator: ToneGenerator? = try {
        ToneGenerator(AudioManager.STREAM_DTMF, 80)
    } catch (e: RuntimeException) {
        null
    }

    /** Plays [tone] (ToneGenerator.TONE_DTMF_*) for [durationMs]. */
    fun play(tone: Int, durationMs: Long) {
        toneGenerator?.startTone(tone)
        handler.postDelayed(DispatchRunnable(this, 2), durationMs)
    }

    fun release() {
        toneGenerator?.release()
        toneGenerator = null
    }
}
