package vibration

import android.os.VibrationEffect

object VibrationEffects {
    /** The pattern repeated from its start until cancelled. */
    @JvmStatic
    fun waveform(pattern: LongArray): VibrationEffect = VibrationEffect.createWaveform(pattern, 0)
}
