/*
 * Acts as the telecom in-call service. On bind it binds a RingtoneService, registers with
 * InCallPresenter and sets up the shared CallManager with notification and UI helpers. For each
 * added call, it hands the call to CallManager and then starts a coroutine that resolves the call
 * profile and screen config at the same time, rejects the call if the profile says so, and
 * otherwise picks a ringtone and plays it through the bound RingtoneService, with a looping
 * call-waiting tone when a second call arrives. Removing a call recomputes the ringer for the
 * first remaining call. Unbinding tears this down and may open the after-call ad screen once a
 * stored counter reaches a remote threshold.
 */
package com.zenvovo.phoneapp.modules.dialer.services

import app.calllog.MenuClickListener
import app.dialer.callcircle.CallCircleDragListener
import app.dialer.callcircle.addCallCircle
import app.dialer.callcircle.showCallCircleSuspend
import helpers.ContactsHelper
import ads.AdPreloader
import analytics.EventLogger
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.res.AssetFileDescriptor
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.telecom.Call
import android.telecom.CallAudioState
import android.telecom.InCallService
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.edit
import androidx.core.net.toUri
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import calls.CallDebugLogger
import calls.CallUtils
import calls.CallServiceRegistry
import diagnostics.Assertions
import com.google.firebase.perf.metrics.Trace
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.AfterCallAdActivity
import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig
import com.zenvovo.phoneapp.modules.incallui.Call2
import com.zenvovo.phoneapp.modules.incallui.CallAudioHelper
import com.zenvovo.phoneapp.modules.incallui.CallList
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.modules.incallui.CallNotificationController
import com.zenvovo.phoneapp.modules.incallui.CallNotifier
import com.zenvovo.phoneapp.modules.incallui.CallUiCoordinator
import com.zenvovo.phoneapp.modules.incallui.InCallPresenter
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import app.util.AppUtils
import app.util.BlurPreferences
import app.util.logMessage
import app.dialer.util.getPhoneAccounts
import app.dialer.util.getTelecomManager
import app.dialer.util.getVibrator
import ctunes.CtunesHelper
import dagger.hilt.android.AndroidEntryPoint
import app.dialer.listeners.AnalyticsEvent
import app.util.accentColor
import app.util.isCustomTune
import app.util.logDebug
import app.util.logEvent
import app.util.setTint
import base.BaseCallService
import flash.FlashAlertHelper
import jolt.AdSettings
import jolt.CallWaitingSound
import jolt.JoltRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import prefs.CallScreenPrefs
import notifications.NotificationUtil
import tracing.PerformanceTraceFactory
import profiles.RingtoneSettings
import state.CallStateBus
import telecom.TelecomHelper
import javax.inject.Inject
import androidx.media3.common.AudioAttributes as Media3AudioAttributes

@AndroidEntryPoint
class MyCallService : BaseCallService(), InCallPresenter.InCallListener {
    /**
     * Per-call ringing override from the profile check in onCallAdded. A non-null value whose
     * ringtoneUri is null makes updateRingerServiceCallAdded play the bundled silent asset. It
     * keeps its last value until the next non-rejected profile result assigns it.
     */
    private var ringtoneSettings: RingtoneSettings? = null
    /**
     * Set by ringtoneServiceConnection once the bind from onBind completes. Until then
     * updateRingerServiceCallAdded returns early because this is null.
     */
    private var ringtoneService: RingtoneService? = null
    /**
     * Guards unbindService so that cleanUp and onUnbind do not both unbind. Each of them resets it
     * right after unbinding.
     */
    private var isRingtoneServiceBound: Boolean = false
    /**
     * Created lazily by playCallWaitingSound, then released and nulled by stopCallWaitingSound, so
     * the next waiting tone always starts from a new player.
     */
    private var callWaitingPlayer: MediaPlayer? = null
    /**
     * Overlay view added by showCallCircle. While non-null it blocks a second add. hideCallCircle
     * clears it only when both overlay checks pass.
     */
    var callCircleView: View? = null
    var audioButtonState: Int = 0
    private var callStartTime: Long = 0L
    var gestureDetector: GestureDetector? = null
    val contactsHelper by lazy { ContactsHelper(this) }
    /**
     * This class only reads these two flags, in onUnbind, where both must be true together with
     * the remote ad switch before the call counter is bumped.
     */
    var showAds: Boolean = false
    var callInteracted: Boolean = false

    /**
     * Supplies the preference that holds the chosen call-waiting sound name and maps that name to
     * an asset path.
     */
    @Inject
    lateinit var callWaitingSound: CallWaitingSound

    /**
     * Holds call_count, which adDecision and onUnbind compare against the remote frequency.
     */
    @Inject
    lateinit var joltPreference: JoltPreference

    /**
     * Supplies frequencyCount, the call-count threshold at which ads are preloaded and shown.
     */
    @Inject
    lateinit var joltRemoteConfig: JoltRemoteConfig

    /**
     * Resolves a CallScreenConfig per call. cleanUp clears its cached configs and nulls its prefs,
     * and onCreate reloads them.
     */
    @Inject
    lateinit var ctunesHelper: CtunesHelper

    @Inject
    lateinit var telecomHelper: TelecomHelper

    /**
     * Answers the DND questions that gate ringing. It is also passed into CallManager.setUp and
     * the notification controller.
     */
    @Inject
    lateinit var notificationUtil: NotificationUtil

    // Coroutine scope for async operations
    private val job = SupervisorJob()
    /**
     * Main-dispatched scope tied to job. The SupervisorJob keeps one failed child from cancelling
     * the others, and onDestroy cancels job to stop all pending call work.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Result of checkCallProfile. Either the call is rejected, silently or not, with
     * rejectMessage, or it rings with customRinging, which may be null to leave the ringtone
     * choice unchanged.
     */
    data class ManageProfileResult(
        val customRinging: RingtoneSettings?,
        val shouldReject: Boolean,
        val rejectSilently: Boolean,
        val rejectMessage: String
    )

    /**
     * Returning true from onSingleTapUp marks every completed single tap as consumed, so the
     * detector reports each tap.
     */
    class TapGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            return true
        }
    }

    /**
     * The cast to RingtoneService.LocalBinder relies on a same-process bind. A disconnect clears
     * the bound flag but keeps the last ringtoneService reference.
     */
    private val ringtoneServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val binder: RingtoneService.LocalBinder = service as RingtoneService.LocalBinder
            ringtoneService = binder.service
            isRingtoneServiceBound = true
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            isRingtoneServiceBound = false
        }
    }

    /**
     * Detaches from InCallPresenter, drops the ctunes cache, removes the call circle and unbinds
     * RingtoneService. It runs from both onUnbind and onDestroy; the bound flag stops the second
     * run from unbinding again.
     */
    fun cleanUp() {
        InCallPresenter.instance.removeListener(this)

        // Clear cached configs
        val helper: CtunesHelper = ctunesHelper
        helper.cachedConfigs.clear()
        helper.prefs = null

        hideCallCircle("cleanUp")
        if (isRingtoneServiceBound) {
            unbindService(ringtoneServiceConnection)
            isRingtoneServiceBound = false
        }
    }

    /** Shows the call circle for [number] while the in-call screen is away; a tap on its back button returns to the call. */
    fun showCallCircle(number: String) {
        // An existing circle is kept, so repeated calls add only one overlay.
        if (callCircleView != null) return
        // addCallCircle yields null when the overlay cannot be added, and then nothing is stored.
        // The drag listener factory receives the card, its layout params and the window manager.
        val (view, photo) = addCallCircle(R.layout.call_circle, MenuClickListener(this, 6)) { card, params, windowManager ->
            CallCircleDragListener(this, card, params, windowManager)
        } ?: return
        callCircleView = view
        // Styles the mute and route controls at once, so the circle opens showing the current
        // audio state instead of waiting for the next change.
        updateAudioButtons()
        // Contact details for number are filled in by a coroutine on the main scope, after the
        // view is already attached.
        scope.launch { showCallCircleSuspend(this@MyCallService, number, view, photo) }
    }

    /**
     * tag only labels the log line. Removal happens only when both the system overlay permission
     * and the app's own overlay setting allow it. Otherwise, or if removeView throws,
     * callCircleView stays set and showCallCircle will not add another.
     */
    fun hideCallCircle(tag: String) {
        try {
            logMessage("$tag Hiding call circle")
            if (Settings.canDrawOverlays(this) && BlurPreferences.canShowOverlay(this)) {
                try {
                    val windowManager: WindowManager? =
                        applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
                    windowManager?.removeView(callCircleView)
                    callCircleView = null
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Plays a looping tone only while more than one call exists and one of them is incoming;
     * otherwise it stops the tone. For example, an active call plus a new incoming call gives
     * callSize 2 and an incomingCall, so the tone starts. After either call ends, callSize is 1
     * and the tone stops. The asset is opened on IO and the player is driven on Main.
     */
    fun playCallWaitingSound() {
        // A missing CallManager or call list counts as zero calls, which stops the tone.
        val callSize: Int = CallManager.getInstance()?.callList?.calls?.size ?: 0
        val incomingCall: Call2? = CallManager.getInstance()?.callList?.getIncomingCall()
        logDebug(
            "Call size : " + callSize + " && " + "incoming call - " + incomingCall?.id
        )
        if (callSize <= 1) {
            stopCallWaitingSound()
        } else if (callSize > 1 && incomingCall != null) {
            scope.launch(Dispatchers.IO) {
                // The sound name comes from the stored preference and falls back to the default
                // key. A missing or unreadable asset logs a message and ends the coroutine without
                // sound.
                val descriptor: AssetFileDescriptor? = try {
                    val assetManager = this@MyCallService.assets
                    val soundFileName: String? =
                        callWaitingSound.preference.inner.getString("call_waiting_sound", "CALL_WAITING_DEFAULT_SOUND")
                    assetManager.openFd(callWaitingSound.assetPath(soundFileName ?: "CALL_WAITING_DEFAULT_SOUND"))
                } catch (e: Exception) {
                    logMessage("Failed to open call waiting sound: " + e.message)
                    null
                }
                if (descriptor == null) {
                    return@launch
                }
                withContext(Dispatchers.Main) {
                    try {
                        try {
                            val player: MediaPlayer? = callWaitingPlayer
                            // A tone that is already playing is left running, so repeated calls
                            // during one waiting period do not restart it.
                            if (player != null && player.isPlaying) {
                                return@withContext
                            }
                            if (callWaitingPlayer == null) {
                                callWaitingPlayer = MediaPlayer()
                            }
                            val waitingPlayer: MediaPlayer = callWaitingPlayer ?: return@withContext
                            // Signalling usage plays the tone as an in-call alert rather than as
                            // media.
                            val attributes: AudioAttributes = AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .build()
                            // reset returns a reused player to the idle state, where setDataSource
                            // is accepted.
                            waitingPlayer.reset()
                            waitingPlayer.setAudioAttributes(attributes)
                            waitingPlayer.isLooping = true
                            // Offset and length select the sound inside the packed APK asset file.
                            waitingPlayer.setDataSource(
                                descriptor.fileDescriptor,
                                descriptor.startOffset,
                                descriptor.length
                            )
                            // Playback starts only once asynchronous preparation finishes. On
                            // error the player is stopped and released, and returning true marks
                            // the error as handled, so no completion callback follows.
                            waitingPlayer.setOnPreparedListener { it.start() }
                            waitingPlayer.setOnErrorListener { _, _, _ ->
                                stopCallWaitingSound()
                                true
                            }
                            waitingPlayer.prepareAsync()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } finally {
                        // The descriptor is closed on every path out of this block, including the
                        // early return when the tone is already playing.
                        try {
                            descriptor.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        } else {
            stopCallWaitingSound()
        }
    }

    /**
     * Stops, releases and nulls the player, so the next playCallWaitingSound builds a fresh one.
     * Does nothing when no player exists.
     */
    fun stopCallWaitingSound() {
        try {
            callWaitingPlayer?.apply {
                stop()
                release()
                callWaitingPlayer = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Restyles the circle's mute and audio-route controls from InCallPresenter's audioState and
     * supportedRoutes. With no circle shown, the let block is skipped and the result is
     * success(null). Exceptions end as a failure Result whose stack trace is printed.
     */
    fun updateAudioButtons() {
        val result: Result<Unit?> = try {
            Result.success(callCircleView?.let { view: View ->
                val audioIcon: ImageView = view.findViewById<ImageView>(R.id.audioRouteIcon)
                val audioText: TextView = view.findViewById<TextView>(R.id.audioRouteText)
                val muteIcon: ImageView = view.findViewById<ImageView>(R.id.muteIcon)
                val muteLabel: TextView = view.findViewById<TextView>(R.id.muteText)

                // The route controls start in neutral colours and are accented below only when
                // their route is active.
                audioIcon.setTint(this.getColor(R.color.white))
                audioText.setTextColor(this.getColor(R.color.call_text))

                val inCallPresenter: InCallPresenter = InCallPresenter.instance
                muteIcon.setTint(
                    if (inCallPresenter.audioState.isMuted)
                        accentColor()
                    else
                        this.getColor(R.color.white)
                )

                muteLabel.setTextColor(
                    if (inCallPresenter.audioState.isMuted)
                        accentColor()
                    else
                        this.getColor(R.color.call_text)
                )

                val supportedRoutes: Int = inCallPresenter.supportedRoutes
                // Example: supportedRoutes of ROUTE_EARPIECE or ROUTE_SPEAKER has the speaker bit
                // set, so the masked value equals ROUTE_SPEAKER and this is true.
                val isSpeakerSupported: Boolean =
                    (supportedRoutes and CallAudioState.ROUTE_SPEAKER) == CallAudioState.ROUTE_SPEAKER

                var isBluetoothRoute: Boolean = false
                var isOtherRoute: Boolean = false
                var isSpeakerRoute: Boolean = false

                // When Bluetooth is supported, the button reflects the active route. An active
                // Bluetooth route shows the Bluetooth entry highlighted. Any route other than
                // speaker shows headset, and speaker shows speaker.
                if ((supportedRoutes and CallAudioState.ROUTE_BLUETOOTH) == CallAudioState.ROUTE_BLUETOOTH) {
                    if (CallAudioState.ROUTE_BLUETOOTH == inCallPresenter.audioState.route) {
                        isBluetoothRoute = true
                    } else if (CallAudioState.ROUTE_SPEAKER != inCallPresenter.audioState.route) {
                        isOtherRoute = true
                    } else {
                        isSpeakerRoute = true
                    }
                } else {
                    // Without Bluetooth support the control is always the speaker toggle. An
                    // unsupported speaker route only logs a message and still shows that toggle.
                    if (!isSpeakerSupported) {
                        CallDebugLogger.d(this, "updateAudioButtons - disabled...")
                    }
                    isSpeakerRoute = true
                }

                // Exactly one of the three flags is set by now, so exactly one branch runs.
                if (isBluetoothRoute) {
                    audioIcon.setImageResource(R.drawable.bluetooth)
                    audioText.text = this.getString(R.string.bluetooth)
                    audioIcon.setTint(accentColor())
                    audioText.setTextColor(accentColor())
                } else if (isOtherRoute) {
                    audioIcon.setImageResource(R.drawable.ic_headset_call)
                    audioText.text = this.getString(R.string.headphone_label)
                } else if (isSpeakerRoute) {
                    audioIcon.setImageResource(R.drawable.ic_speaker)
                    audioText.text = this.getString(R.string.speaker_label)

                    // The speaker control is highlighted only when the current route is speaker.
                    // For example, route ROUTE_EARPIECE leaves the icon white and the label in
                    // call_text.
                    val isSpeakerOn: Boolean = inCallPresenter.audioState.route == CallAudioState.ROUTE_SPEAKER
                    audioIcon.setTint(
                        if (isSpeakerOn)
                            accentColor()
                        else
                            this.getColor(R.color.white)
                    )

                    audioText.setTextColor(
                        if (isSpeakerOn)
                            accentColor()
                        else
                            this.getColor(R.color.call_text)
                    )
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure(e)
        }
        result.exceptionOrNull()?.printStackTrace()
    }

    /**
     * Chooses the ringtone for call and drives RingtoneService's system ringtone or ExoPlayer, its
     * vibration and the flash. A null call or an unbound RingtoneService ends the method early.
     * Audible ringing needs this call to be ringing and to be the only call; otherwise a custom
     * tune may still be prepared at volume zero.
     */
    suspend fun updateRingerServiceCallAdded(call: Call?, config: CallScreenConfig?) {
        if (call == null) {
            return
        }
        val name: String = try {
            // name holds the number as CallUtils reports it. Any failure, including the call being
            // absent from CallList, yields an empty string.
            CallUtils.getNumber(CallManager.getInstance().callList.getCall(call)!!.telecomCall) ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

        // A config passed in from onCallAdded is used as is. onCallRemovedCoroutine passes null,
        // so the config is fetched here instead.
        val specificConfig: CallScreenConfig? = config ?: ctunesHelper.getCallConfig(call)

        // Nothing is stopped or played until the RingtoneService bind has completed.
        val service: RingtoneService = ringtoneService ?: return
        val ringtoneSettings: RingtoneSettings? = this.ringtoneSettings

        val shouldPlayRingtone: Boolean = try {
            val callList: CallList? = CallManager.getInstance().callList
            // Example: a single incoming ringing call gives true. A second incoming call during an
            // active call gives size 2, so the result is false and the call-waiting tone handles
            // that case.
            callList?.getCall(call)?.ringState?.isRinging == true && callList.calls.size == 1
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        val handle: String? = try {
            call.details?.accountHandle?.id
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        val tag: String = service.tag
        logDebug("$tag Account Handle ID - $handle")
        logDebug("$tag is this call a ringing call : $shouldPlayRingtone")

        // This value gates ringing under DND below: true lets ringing proceed for name while DND
        // is active.
        val shouldShowCircle: Boolean = notificationUtil.isAllowedInDnd(name)
        var ringtone: Uri = (if (specificConfig != null) {
            // The first phone account is dropped and the rest are searched for this call's account
            // handle, so needUpdate is true only when the call arrived on a non-first account. Any
            // failure makes it false.
            val needUpdate: Boolean = try {
                val accounts = service.getPhoneAccounts()
                if (accounts.isNotEmpty()) {
                    accounts.removeAt(0)
                }
                accounts.any { it.handle.id == handle }
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            // A null config, or a null URI from the config, falls back to the helper's default
            // ringtone.
            specificConfig.getRingtoneUri(service.joltRingtoneHelper, handle, needUpdate)
        } else null) ?: service.joltRingtoneHelper.defaultRingtoneUri()

        // Profile settings override the chosen URI. Settings without a URI select the bundled
        // silent asset, and settings with one use that URI directly.
        if (ringtoneSettings != null && ringtoneSettings.ringtoneUri == null) {
            ringtone = "asset:///mp3/silent.mp3".toUri()
        } else if (ringtoneSettings != null && ringtoneSettings.ringtoneUri != null) {
            ringtone = ringtoneSettings.ringtoneUri!!
        }

        logDebug("$tag Final ringtone - $specificConfig")
        logDebug("$tag Final ringtone uri to play - $ringtone")

        // Any sound left from an earlier decision is stopped before a new one starts, so two tones
        // do not overlap.
        service.stopRinging(true)

        // Ringing proceeds when DND is off, or when DND is on and the caller is allowed. Under DND
        // the ringer-mode checks are skipped, so canPlay stays true.
        if (!notificationUtil.isDndActive() || shouldShowCircle) {
            // Silent and vibrate modes only play custom tunes
            var canPlay = true
            if (!notificationUtil.isDndActive()) {
                val audioManager: AudioManager = service.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                val ringerMode: Int = audioManager.ringerMode
                logDebug("Ringer Mode {$ringerMode}")
                // Silent and vibrate modes allow only custom tunes. Normal and vibrate modes also
                // vibrate when this is a ringing sole call.
                when (ringerMode) {
                    AudioManager.RINGER_MODE_SILENT -> {
                        service.stopRinging(true)
                        if (!ringtone.toString().isCustomTune()) {
                            canPlay = false
                        }
                    }
                    AudioManager.RINGER_MODE_VIBRATE -> {
                        if (shouldPlayRingtone) {
                            RingtoneService.vibrate(service)
                        }
                        if (!ringtone.toString().isCustomTune()) {
                            canPlay = false
                        }
                    }
                    AudioManager.RINGER_MODE_NORMAL -> {
                        if (shouldPlayRingtone) {
                            RingtoneService.vibrate(service)
                        }
                    }
                }
            }

            if (canPlay) {
                // System ringtones go through RingtoneManager and play only for a ringing sole
                // call. Other URIs go through ExoPlayer.
                if (service.joltRingtoneHelper.isSystemRingtone(ringtone)) {
                    if (shouldPlayRingtone) {
                        service.ringtone = RingtoneManager.getRingtone(service, ringtone)
                        service.ringtone?.audioAttributes = AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build()

                        // Ringtone looping and volume setters exist only from API 28, so older
                        // devices play the ringtone once at its default volume.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            service.ringtone?.isLooping = true
                        }

                        // Apply ringtone settings
                        ringtoneSettings?.let { settings ->
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                service.ringtone?.volume = settings.volume
                            }
                            // The vibration started above is cancelled when the profile disables
                            // vibration and vibration is enabled on the device.
                            if (!settings.vibrate && service.isVibrationEnabled()) {
                                service.getVibrator()?.cancel()
                            }
                        }

                        service.ringtone?.play()
                    }
                } else if (ringtone.toString().isCustomTune() || shouldPlayRingtone) {
                    // The ExoPlayer is created once and then reused on RingtoneService for later
                    // calls.
                    if (service.player == null) {
                        service.player = ExoPlayer.Builder(service).build()
                    }
                    service.player?.run {
                        setMediaItem(MediaItem.fromUri(ringtone))
                        repeatMode = Player.REPEAT_MODE_ONE
                        playWhenReady = true
                        // Seeking to the start and repeating a single item loops the tune from the
                        // beginning. Passing false for audio-focus handling keeps the player from
                        // requesting focus itself.
                        seekTo(0, 0L)
                        setAudioAttributes(
                            Media3AudioAttributes.Builder()
                                .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                                .setUsage(C.USAGE_NOTIFICATION_RINGTONE)
                                .build(),
                            false
                        )

                        // Apply ringtone settings
                        if (ringtoneSettings != null) {
                            // Sound is audible only for a ringing sole call. In every other case a
                            // custom tune still plays, but at volume 0.
                            volume = if (shouldPlayRingtone) ringtoneSettings.volume else 0f
                            if (!ringtoneSettings.vibrate && service.isVibrationEnabled()) {
                                service.getVibrator()?.cancel()
                            }
                        } else if (!shouldPlayRingtone) {
                            volume = 0f
                        }

                        // prepare comes last, so the item, attributes and volume are already set.
                        // playWhenReady then starts playback once the player is ready.
                        prepare()
                    }
                }
            }
        }

        // For a ringing sole call with the flash_alerts preference on and a flash available, the
        // blink job is restarted. When the call is not a ringing sole call, the job is cancelled
        // and the flash turned off.
        if (shouldPlayRingtone) {
            // Flash alerts
            val preferences: SharedPreferences? = AppUtils.getPreferences(service)
            if (preferences != null && preferences.getBoolean("flash_alerts", false)) {
                if (service.ringtoneHelper == null) {
                    service.ringtoneHelper = FlashAlertHelper(service)
                }
                val helper: FlashAlertHelper? = service.ringtoneHelper
                if (helper != null && helper.isFlashAvailable()) {
                    // Cancelling the job and turning the flash off first keeps only one blink job
                    // running at a time.
                    helper.job?.cancel()
                    helper.turnOff()
                    // Blinking runs in its own Default-dispatched scope, so cancelling job in
                    // onDestroy does not stop it; only cancelling helper.job does.
                    helper.job = CoroutineScope(Dispatchers.Default).launch {
                        helper.blink()
                    }
                }
            }
        } else {
            if (service.ringtoneHelper == null) {
                service.ringtoneHelper = FlashAlertHelper(service)
            }
            val helper: FlashAlertHelper? = service.ringtoneHelper
            if (helper != null) {
                helper.job?.cancel()
                helper.turnOff()
            }
        }
    }

    /**
     * Presenter callback: every audio change restyles the call circle.
     */
    override fun onAudioStateChanged(state: CallAudioState?) {
        updateAudioButtons()
    }

    /**
     * Binding starts RingtoneService, creating it if needed, and wires the shared CallManager with
     * the notifier, notification controller and UI coordinator before super returns the telecom
     * binder. The service is stored in CallServiceRegistry for the life of the binding, and
     * onUnbind clears that entry.
     */
    override fun onBind(intent: Intent?): IBinder? {
        bindService(Intent(this, RingtoneService::class.java), ringtoneServiceConnection, BIND_AUTO_CREATE)

        val ctx: Context = applicationContext
        val callNotifier: CallNotifier = CallNotifier.getInstance(ctx)
        val presenter: InCallPresenter = InCallPresenter.instance
        // cleanUp removes this registration.
        presenter.addListener(this)

        CallManager.getInstance().setUp(
            this,
            applicationContext,
            CallList.instance,
            presenter,
            CallNotificationController(
                ctx,
                callNotifier,
                notificationUtil
            ),
            callNotifier,
            CallUiCoordinator(
                ctx,
                presenter,
                CallAudioHelper(
                    ctx
                )
            ),
            joltPreference,
            notificationUtil
        )
        CallManager.getInstance()
        CallServiceRegistry.getInstance().inCallService = this
        // The bind event is logged off the main thread and does not delay the return.
        scope.launch(Dispatchers.Default) {
            EventLogger.log(this@MyCallService, "service_bind")
        }

        return super.onBind(intent)
    }

    /**
     * Shows the in-call UI only when it is hidden and at least one call exists, and leaves a
     * visible UI untouched.
     */
    override fun onBringToForeground(showUiOverKeyguard: Boolean) {
        val callManager: CallManager = CallManager.getInstance()
        CallDebugLogger.i(callManager, "Bringing UI to foreground.")
        if (!callManager.isShowingInCallUi() && callManager.inCallState != CallManager.InCallState.NO_CALLS) {
            callManager.showInCall(showUiOverKeyguard, false)
        }
    }

    /**
     * The synchronous part only hands the call to CallManager and logs an event. Profile lookup,
     * config lookup and ringing run in a coroutine, so this callback returns quickly. The traces
     * therefore measure only the synchronous part, because finally runs as soon as the coroutine
     * has been launched.
     */
    override fun onCallAdded(call: Call?) {
        if (call == null) return

        Assertions.verify()
        val trace: Trace = PerformanceTraceFactory.create("JT_OnCallAdded")
        trace.start()
        android.os.Trace.beginSection("JT_OnCallAdded")

        try {
            val callManager: CallManager? = CallManager.getInstance()
            callManager?.onCallAdded(call)

            logEvent(AnalyticsEvent("CALL_ADDED", 2))

            // Launch async processing to avoid ANR
            scope.launch {
                val onCallAddedStart = System.currentTimeMillis()

                // Run 3 independent concurrent operations
                val manageDeferred = async(Dispatchers.IO) {
                    val startProfile = System.currentTimeMillis()
                    val profileResult: ManageProfileResult? =
                        withContext(Dispatchers.IO) { checkCallProfile(call, this@MyCallService) }
                    logDebug("ANR_HOTFIX manage profile resolved in ${System.currentTimeMillis() - startProfile}ms")
                    profileResult
                }
                val ctunesDeferred = async(Dispatchers.IO) {
                    val startBg = System.currentTimeMillis()
                    try {
                        val callScreenConfig: CallScreenConfig? = ctunesHelper.getCallConfig(call)
                        logDebug("ANR_HOTFIX call config resolved in ${System.currentTimeMillis() - startBg}ms")
                        callScreenConfig
                    } catch (closeException: Throwable) {
                        logMessage("getCallConfig failed: ${closeException.message}")
                        null
                    }
                }
                // Ad preloading is a child of this coroutine and runs whether or not the call is
                // rejected.
                launch(Dispatchers.Main) {
                    adDecision(call)
                }

                // Wait for profile result to decide on rejecting
                val manageProfile: ManageProfileResult? = try {
                    manageDeferred.await()
                } catch (e: Throwable) {
                    logMessage("checkManageCallProfile failed: ${e.message}")
                    null
                }
                val shouldStopAfterReject: Boolean = withContext(Dispatchers.Main) {
                    if (manageProfile != null) {
                        // Silent rejection passes true to reject, and the message is passed in
                        // both cases. A reject that throws falls through to false, so the call
                        // then rings.
                        if (manageProfile.shouldReject) {
                            try {
                                if (manageProfile.rejectSilently) {
                                    call.reject(true, manageProfile.rejectMessage)
                                } else {
                                    call.reject(false, manageProfile.rejectMessage)
                                }
                                return@withContext true
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            // Stored for updateRingerServiceCallAdded, which reads it on Main
                            // right after this.
                            ringtoneSettings = manageProfile.customRinging
                        }
                    }
                    false
                }
                if (shouldStopAfterReject) {
                    val elapsed = System.currentTimeMillis() - onCallAddedStart
                    logDebug("ANR_HOTFIX call rejected in ${elapsed}ms")
                    return@launch
                }

                // A failed config lookup gives null, and updateRingerServiceCallAdded then fetches
                // the config itself.
                val ctunesConfig: CallScreenConfig? = try {
                    ctunesDeferred.await()
                } catch (e: Throwable) {
                    logMessage("ctunesDeferred failed: ${e.message}")
                    null
                }

                // Continue with connection after profile check on Main
                withContext(Dispatchers.Main) {
                    try {
                        val startRinger = System.currentTimeMillis()
                        updateRingerServiceCallAdded(call, ctunesConfig)
                        playCallWaitingSound()
                        CallStateBus.scope.launch {
                            CallStateBus.refresh()
                        }
                        logDebug("ANR_HOTFIX ringer updated in ${System.currentTimeMillis() - startRinger}ms")
                    } catch (e: Throwable) {
                        logMessage("ringer update failed: ${e.message}")
                    }
                }

                val total = System.currentTimeMillis() - onCallAddedStart
                logDebug("ANR_HOTFIX onCallAdded completed in ${total}ms")
            }
        } finally {
            trace.stop()
            android.os.Trace.endSection()
        }
    }

    /**
     * Preloads an after-call ad once the stored call count reaches the remote frequency. The
     * second argument is true only when the call's state is 4 or 5; if the lookup throws, null is
     * passed instead.
     */
    private fun adDecision(call: Call) {
        if (joltPreference.callCount >= joltRemoteConfig.frequencyCount()) {
            try {
                val callDetailResult: Call2? = CallManager.getInstance().callList.getCall(call)
                AdPreloader.preload(
                    this,
                    callDetailResult != null && callDetailResult.getState() == 4 ||
                        callDetailResult != null && callDetailResult.getState() == 5,
                    {}
                )
            } catch (e: Throwable) {
                AdPreloader.preload(this, null, {})
            }
        }
    }

    /**
     * Forwards telecom audio changes to InCallPresenter. The circle itself is restyled from the
     * presenter's listener callback.
     */
    override fun onCallAudioStateChanged(audioState: CallAudioState) {
        InCallPresenter.instance.onAudioStateChanged(audioState)
    }

    /**
     * The work runs in the main scope, so it is dropped if the service is destroyed first.
     */
    override fun onCallRemoved(call: Call?) {
        scope.launch {
            onCallRemovedCoroutine(call)
        }
    }

    /**
     * After a call is removed, the ringer is stopped and recomputed for the first remaining call,
     * and call waiting is re-evaluated. With no calls left, earliestCall is null and the ringer update
     * returns at once.
     */
    private suspend fun onCallRemovedCoroutine(call: Call?) {
        if (call == null) return

        // The config for the removed call is fetched on IO and its result discarded before
        // CallManager drops the call.
        withContext(Dispatchers.IO) {
            ctunesHelper.getCallConfig(call)
        }

        CallManager.getInstance()?.onCallRemoved(call)

        // Stops ringing before the recompute, so the removed call's tone ends even when no call
        // remains and the update returns early.
        ringtoneService?.stopRinging(false)
        val earliestCall: Call? = CallManager.getInstance()?.callList?.getFirstCall()?.telecomCall
        updateRingerServiceCallAdded(earliestCall, null)
        playCallWaitingSound()
    }

    /**
     * Telecom's canAddCall value is not passed on. Each listener registered on CallManager is
     * simply told to recheck.
     */
    override fun onCanAddCallChanged(canAddCall: Boolean) {
        val listeners = CallManager.getInstance().canAddCallListeners
        for (listener in listeners) {
            listener.onCanAddCallChanged()
        }
    }

    /**
     * Silences any ringer that is still playing, registers with the presenter, applies the dialer
     * theme for views inflated from this context, builds the tap detector and loads the ctunes
     * prefs that cleanUp nulls.
     */
    override fun onCreate() {
        super.onCreate()
        try {
            getTelecomManager()?.silenceRinger()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        InCallPresenter.instance.addListener(this)

        setTheme(R.style.BaseDialerTheme)

        // Call Circle Gesture
        gestureDetector = GestureDetector(this, TapGestureListener())

        ctunesHelper.prefs = CallScreenPrefs.getConfig()
    }

    /**
     * job is cancelled first, so no pending coroutine touches the circle or RingtoneService during
     * teardown. cleanUp then hides the circle again and unbinds if still bound.
     */
    override fun onDestroy() {
        // Cancel coroutines
        job.cancel()
        hideCallCircle("Call service onDestroy")
        cleanUp()
        super.onDestroy()
    }

    /**
     * Stops both the call-waiting tone and RingtoneService's ringing before passing the request to
     * the base class.
     */
    override fun onSilenceRinger() {
        stopCallWaitingSound()
        ringtoneService?.stopRinging(false)
        stopCallWaitingSound()
        super.onSilenceRinger()
    }

    /**
     * Tears down CallManager and the registry entry, unbinds RingtoneService, runs cleanUp, then
     * handles the after-call ad. Returning false means onRebind will not be called.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        CallManager.getInstance()?.onServiceUnbind()
        CallDebugLogger.v(this, "tearDown")
        if (isRingtoneServiceBound) {
            unbindService(ringtoneServiceConnection)
            isRingtoneServiceBound = false
        }
        CallServiceRegistry.getInstance().inCallService = null
        CallManager.getInstance().tearDown()

        cleanUp()
        logDebug("-> Show ads : $showAds && Call interacted : $callInteracted : Call count ${joltPreference.callCount} : Frequency Count${joltRemoteConfig.frequencyCount()}")
        // The ad path needs the remote switch on and both showAds and callInteracted true. The
        // counter is compared before the increment: with frequency 3, call_count 3 shows the ad
        // and stores 4, while call_count 2 stores 3 without an ad.
        if (AdSettings.isAfterCallAdEnabled() && showAds && callInteracted) {
            val shouldShowAd: Boolean = joltPreference.callCount >= joltRemoteConfig.frequencyCount()
            val preference: JoltPreference = joltPreference
            val callCount: Int = preference.callCount + 1
            preference.inner.edit {
                putInt("call_count", callCount)
                apply()
            }
            if (shouldShowAd) {
                // Start engagement activity
                val intent: Intent = Intent(this, AfterCallAdActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        }
        return false
    }
}
