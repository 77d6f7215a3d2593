/*
 * Supplies ringing attributes: ringtone-usage sonification audio, and vibration attributes built
 * from given audio attributes.
 */
package ringing

import android.media.AudioAttributes
import android.os.Build
import android.os.VibrationAttributes
import androidx.annotation.RequiresApi

object AudioAttributesHelper {
    /** Ringtone audio attributes. */
    @JvmStatic
    fun defaultAttributes(): AudioAttributes = AudioAttributes.Builder()
        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
        .build()
}

object VibrationAttributesHelper {
    /**
     * VibrationAttributes exists only from Android 13, so callers must check the API level first.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @JvmStatic
    fun builder(audioAttributes: AudioAttributes): VibrationAttributes.Builder = VibrationAttributes.Builder(audioAttributes)
}
