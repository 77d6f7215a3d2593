/*
 * Keeps the ringtone, the ExoPlayer, the flash alert helper and the cached vibration style for one
 * bound service, and silences all of them through stopRinging. Clients bind and get the service
 * instance directly from LocalBinder. The vibration style is read from settings once and then
 * cached, so settings must be assigned before isVibrationEnabled, vibrate or stopRinging runs.
 * onDestroy always ends with a full stopRinging that releases the player.
 */
package com.zenvovo.phoneapp.modules.dialer.services

import android.content.Intent
import android.media.Ringtone
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.media3.exoplayer.ExoPlayer
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import app.dialer.util.getVibrator
import flash.FlashAlertHelper
import prefs.CallScreenPrefs
import notifications.NotificationUtil
import app.util.BlurPreferences
import ringing.AudioAttributesHelper
import ringing.CallCircleService
import ringing.VibrationAttributesHelper
import helpers.ContactsHelper
import helpers.RingtoneHelper
import vibration.VibrationEffects

class RingtoneService: CallCircleService() {
    private val binder = LocalBinder()
    val tag = "RingtoneService"
    var ringtone: Ringtone? = null
    var player: ExoPlayer? = null
    @JvmField var contactsHelper: ContactsHelper? = null
    @JvmField var callHelper: NotificationUtil? = null
    var ringtoneHelper: FlashAlertHelper? = null
    val joltRingtoneHelper by lazy { RingtoneHelper(this) }
    private var vibrationStyle: Int? = null
    lateinit var settings: JoltPreference


    /**
     * With toReleaseAny true the player is stopped, released and cleared. With false the ringtone
     * still stops, but the player stays alive with its volume at 0, so a later caller can reuse
     * it.
     */
    fun stopRinging(toReleaseAny: Boolean = true) {

        // Creates the helper when none was set, so the flash is still turned off and its job
        // cancelled even if the flash alert never started.
        if(ringtoneHelper == null) {
            ringtoneHelper = FlashAlertHelper(this)
        }

        ringtoneHelper?.let { flash ->
            flash.job?.cancel()
            flash.turnOff()
        }

        if(isVibrationEnabled()) {
            getVibrator(this)?.cancel()
        }
        if(toReleaseAny) {
            ringtone?.stop()
            ringtone = null
            player?.stop()
            player?.release()
            player = null
        } else {
            ringtone?.stop()
            ringtone = null
            player?.volume = 0f
        }
    }

    companion object {
        @Suppress("DEPRECATION")
        fun vibrate(ctx: RingtoneService) {
            if (!ctx.isVibrationEnabled())
                return

            val settings = BlurPreferences.getPreferences(ctx)
            if (settings != null && !settings.getBoolean("vibrate_when_ringing", true)) {
                return
            }

            val pattern = longArrayOf(0, 1000, 1000)
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                    // On Android 13 and later, the vibration attributes are built from the default
                    // audio attributes.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        val audioAttributes = AudioAttributesHelper.defaultAttributes()

                        val vibrationAttributes =
                            VibrationAttributesHelper.builder(audioAttributes)
                                .build()

                        getVibrator(ctx)?.vibrate(VibrationEffects.waveform(pattern), vibrationAttributes)
                    } else getVibrator(ctx)?.vibrate(VibrationEffects.waveform(pattern))
                }

                else -> getVibrator(ctx)?.vibrate(pattern, 0)
            }
        }

        const val VIBRATE_STYLE_ON = 0
    }

    /**
     * The first call caches the stored style. The default is 1 when vibration is off by default,
     * else 0. Only 0 counts as on, so a stored 1 returns false on this call and every later one.
     */
    fun isVibrationEnabled(): Boolean {
        if(vibrationStyle == null) {
            vibrationStyle = settings.inner.getInt(
                "VIBRATION_STYLE",
                if (CallScreenPrefs.isVibrationOffByDefault()) 1 else 0
            )
        }
        return vibrationStyle == VIBRATE_STYLE_ON
    }

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    inner class LocalBinder : Binder() {
        val service: RingtoneService
            get() = this@RingtoneService
    }

    override fun onDestroy() {
        super.onDestroy()
        stopRinging()
    }
}
