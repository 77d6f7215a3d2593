/*
 * Runs as the app's in-call service: when the system binds it, it wires CallManager,
 * InCallPresenter and the notification and UI helpers together, then reacts to calls being added
 * and removed and keeps a floating call-circle overlay in step with the audio route. A new call
 * goes to CallManager at once, then a main-thread coroutine fetches a profile decision and a
 * call-screen config in parallel on IO, may reject the call, and otherwise signals CtunesBus. All
 * coroutines run in serviceScope, whose job is cancelled in onDestroy. onUnbind undoes the wiring
 * and, when ads are allowed, counts the call toward the remote ad frequency.
 */
package com.zenvovo.phoneapp.modules.dialer.services

import app.dialer.callcircle.RingtoneCallCircleDragListener
import app.dialer.callcircle.addCallCircle
import app.dialer.callcircle.ringtoneCallCircleSuspend
import app.listeners.ViewClickListener
import helpers.ContactsHelper
import diagnostics.Assertions
import app.util.AppUtils
import app.util.logMessage
import app.dialer.listeners.AnalyticsEvent
import common.ServiceBindTracker
import app.util.BlurPreferences
import config.AppInfo
import jolt.JoltRemoteConfig
import prefs.CallScreenPrefs
import notifications.NotificationUtil
import calls.CallDebugLogger
import calls.CallServiceRegistry
import ads.AdPreloader
import base.BaseCallService
import ctunes.CtunesHelper
import events.CtunesBus
import tracing.PerformanceTraceFactory
import telecom.TelecomHelper as ProfileHelper
import profiles.RingtoneSettings as CustomRinging
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.provider.Settings
import android.telecom.Call
import android.telecom.CallAudioState
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.edit
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.AfterCallAdActivity
import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig
import com.zenvovo.phoneapp.modules.incallui.CallAudioHelper
import com.zenvovo.phoneapp.modules.incallui.CallList
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.modules.incallui.CallNotificationController
import com.zenvovo.phoneapp.modules.incallui.CallNotifier
import com.zenvovo.phoneapp.modules.incallui.CallUiCoordinator
import com.zenvovo.phoneapp.modules.incallui.InCallPresenter
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Registered as an InCallListener in onCreate and onBind so audio state changes reach
 * updateAudioButtons; removed again in onUnbind and onDestroy.
 */
class MyCallServiceSystemRingtone : BaseCallService(), InCallPresenter.InCallListener {

    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling the others; cancelling it
     * stops everything launched in serviceScope.
     */
    private val scope = SupervisorJob()
    /**
     * Coroutines start on the main thread unless they switch context.
     */
    private val serviceScope = CoroutineScope(Dispatchers.Main + scope)
    var gestureDetector: GestureDetector? = null
    var pendingCount = 0
    var lastEventTime = 0L
    /**
     * Both flags must be true, together with AppInfo.canShowAds, before onUnbind updates the call
     * count or opens the after-call ad.
     */
    var showAds = false
    var callInteracted = false
    /**
     * lateinit, so reading any injected field before injection throws.
     */
    @Inject lateinit var joltPreference: JoltPreference
    @Inject lateinit var joltRemoteConfig: JoltRemoteConfig
    @Inject lateinit var ctunesHelper: CtunesHelper
    @Inject lateinit var profileHelper: ProfileHelper
    @Inject lateinit var notificationUtil: NotificationUtil
    /**
     * Root of the overlay; non-null while it is shown, which makes showCallCircle a no-op and lets
     * updateAudioButtons act.
     */
    var callCircleView: View? = null
    /**
     * Lazy, so the helper is built on first use, once the service context exists.
     */
    val contactsHelper by lazy { ContactsHelper(this) }




    /**
     * Null calls are ignored. CallManager gets the call synchronously; the slower work is launched
     * so this callback returns quickly.
     */
    override fun onCallAdded(call: Call?) {
        if (call == null) return

        Assertions.verify()

        // The finally block pairs the trace stop and endSection with their starts even if
        // CallManager throws; they time only the synchronous part, because launch returns at once.
        val startupTrace = PerformanceTraceFactory.create("JT_OnCallAdded")
        startupTrace.start()
        android.os.Trace.beginSection("JT_OnCallAdded")

        try {
            CallManager.getInstance()?.onCallAdded(call)
            AppUtils.logEvent(AnalyticsEvent("CALL_ADDED", 2))

            serviceScope.launch {
                handleCallAdded(call)
            }

        } finally {
            startupTrace.stop()
            android.os.Trace.endSection()
        }
    }


    /**
     * As a CoroutineScope extension, its async and launch blocks are children of the calling
     * coroutine, so cancelling serviceScope cancels them too. The profile and config fetches start
     * together, but the rejection decision is awaited first.
     */
    private suspend fun CoroutineScope.handleCallAdded(call: Call) {
        val start = System.currentTimeMillis()
        // Parallel manageProfile fetch
        val manageProfileDeferred = async(Dispatchers.IO) {
            manageCallProfile(call)
        }

        // Parallel ctunes fetch
        val ctunesDeferred = async(Dispatchers.IO) {
            getCallConfig(call)
        }

        // Incoming or waiting calls (states 4 and 5) are passed to the ad loader once the call count reaches the frequency
        launch(Dispatchers.Main) {
            // Same threshold as onUnbind: with callCount 3 and frequency 3 the ad is preloaded,
            // with callCount 2 it is not.
            if (joltPreference.callCount >= joltRemoteConfig.frequencyCount()) {
                try {
                    val dialerCall = CallManager.getInstance().callList.getCall(call)
                    AdPreloader.preload(
                        this@MyCallServiceSystemRingtone,
                        dialerCall?.getState() == 4 || dialerCall?.getState() == 5
                    ) { }
                } catch (e: Throwable) {
                    // If the call lookup or the first preload throws, preloading is tried again
                    // with null in place of the state flag.
                    AdPreloader.preload(this@MyCallServiceSystemRingtone, null) { }
                }
            }
        }

        // A failed profile lookup is logged and becomes null, which shouldStopAfterReject treats
        // as no rejection.
        val manageProfileResult = try {
            manageProfileDeferred.await()
        } catch (e: Throwable) {
            logMessage("checkManageCallProfile failed: ${e.message}")
            null
        }

        // The reject runs on the main thread.
        val shouldReject = withContext(Dispatchers.Main) {
            shouldStopAfterReject(manageProfileResult, call)

        }

        // A rejected call never publishes the CtunesBus event; the config fetch is not awaited
        // but, as a child, still runs.
        if (shouldReject) {
            AppUtils.log("ANR_HOTFIX call rejected in ${System.currentTimeMillis() - start}ms")
            return
        }

        try {
            // The config value is unused; awaiting only orders the bus event after the fetch ends,
            // null result included.
            ctunesDeferred.await()
            // Emitted in CtunesBus's own scope, so this coroutine does not wait on subscribers.
            CtunesBus.scope.launch {
                CtunesBus.events.emit(Unit)
            }
            AppUtils.log("ANR_HOTFIX ctunes publish completed in ${System.currentTimeMillis() - start}ms")
        } catch (e: Throwable) {
            logMessage("ctunesDeferred failed: ${e.message}")
        }

        AppUtils.log("ANR_HOTFIX onCallAdded completed in ${System.currentTimeMillis() - start}ms")
    }

    /**
     * Times the profile lookup; its result, null included, passes through unchanged.
     */
    private suspend fun manageCallProfile(call: Call): ManageProfileResult? {
        val start = System.currentTimeMillis()

        val result = resolveManageProfile(call)
        AppUtils.log("ANR_HOTFIX manage profile resolved in ${System.currentTimeMillis() - start}ms")
        return result
    }


    /**
     * Decision from the profile check: shouldReject drives rejection, rejectSilently picks
     * Call.reject's boolean argument, rejectMessage is the text passed with it. customRinging is
     * not read in this service.
     */
    data class ManageProfileResult(
        val customRinging: CustomRinging?,
        val shouldReject: Boolean,
        val rejectSilently: Boolean,
        val rejectMessage: String
    )


    /**
     * Runs the profile check on IO with the service as context; its result or exception goes
     * straight to the caller.
     */
    private suspend fun resolveManageProfile(call: Call): ManageProfileResult? {
        return withContext(Dispatchers.IO) {
            checkSystemRingtoneCallProfile(call, this@MyCallServiceSystemRingtone)
        }
    }



    /**
     * Any error becomes null, so the deferred in handleCallAdded completes normally.
     */
    private suspend fun getCallConfig(call: Call): CallScreenConfig? {
        val start = System.currentTimeMillis()

        return try {
            val result = ctunesHelper.getCallConfig(call)

            AppUtils.log("ANR_HOTFIX call config resolved in ${System.currentTimeMillis() - start}ms")
            result

        } catch (e: Throwable) {
            logMessage("getCallConfig failed: ${e.message}")
            null
        }
    }


    /**
     * True only when the profile asks to reject and the reject call succeeds. A null result or
     * shouldReject false gives false. If reject throws, the trace is printed, false is returned
     * and the call goes on as if accepted.
     */
    private suspend fun shouldStopAfterReject(
        result: ManageProfileResult?,
        call: Call
    ): Boolean {

        if (result?.shouldReject == true) {

            return try {

                // The flag is passed as Call.reject's rejectWithMessage argument.
                if (result.rejectSilently)
                    call.reject(true, result.rejectMessage)
                else
                    call.reject(false, result.rejectMessage)

                true

            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

        return false
    }


    /**
     * CallManager is set up with all its collaborators and the service is put in
     * CallServiceRegistry before the binder is returned.
     */
    override fun onBind(intent: Intent?): IBinder? {
        val context = applicationContext
        val notifier = CallNotifier.getInstance(context)
        val inCall = InCallPresenter.instance
        inCall.addListener(this)
        CallManager.getInstance().apply {
            setUp(
                this@MyCallServiceSystemRingtone,
                applicationContext,
                CallList.instance,
                inCall,
                CallNotificationController(context, notifier, notificationUtil),
                notifier,
                CallUiCoordinator(context, inCall, CallAudioHelper(context)),
                joltPreference,
                notificationUtil
            )
        }

        CallManager.getInstance()
        CallServiceRegistry.getInstance().inCallService = this@MyCallServiceSystemRingtone

        // Bind tracking runs on Default so it stays off the main thread.
        serviceScope.launch(Dispatchers.Default) {
            ServiceBindTracker.track(this@MyCallServiceSystemRingtone, "service_bind")
        }

        return super.onBind(intent)
    }


    override fun onBringToForeground(showDialpadChecked: Boolean) {
        val callManager = CallManager.getInstance()
        CallDebugLogger.i(callManager, "Bringing UI to foreground.")
        // Nothing to show when the in-call UI is already visible or no call exists.
        if (callManager.isShowingInCallUi() ||
            callManager.inCallState == CallManager.InCallState.NO_CALLS
        ) {
            return
        }

        callManager.showInCall(showDialpadChecked, false)
    }


    /**
     * The null check sits inside the coroutine. CallManager hears of the removal only after the
     * config fetch on IO finishes.
     */
    override fun onCallRemoved(call: Call?) {
        serviceScope.launch {
            if (call == null) return@launch

            withContext(Dispatchers.IO) {
                ctunesHelper.getCallConfig(call)
            }

            CallManager.getInstance()?.onCallRemoved(call)
        }
    }


    override fun onCanAddCallChanged(canAddCall: Boolean) {

        // Every registered listener is told; the new value itself is not passed on.
        for (listener in CallManager.getInstance().canAddCallListeners) {
            listener.onCanAddCallChanged()
        }
    }


    /**
     * Hands the system's audio state to InCallPresenter.
     */
    override fun onCallAudioStateChanged(audioState: CallAudioState) {
        InCallPresenter.instance.onAudioStateChanged(audioState)
    }


    override fun onAudioStateChanged(state: CallAudioState?) {
        updateAudioButtons()
    }


    /**
     * No-op while no overlay is shown, since run on a null callCircleView yields null. Mute and
     * speaker start in neutral colours, then take the accent colour by state. With Bluetooth
     * supported, the one speaker button shows the current route: Bluetooth, speaker, or else
     * earpiece. Without it, the button is always speaker and is tinted only when the route is
     * speaker. Errors are caught and printed.
     */
    fun updateAudioButtons() {
        val result: Result<Unit?> = try {
            Result.success(callCircleView?.run {
                val speaker = findViewById<View>(R.id.speaker_icon) as ImageView
                val speakerLbl = findViewById<View>(R.id.speaker_text) as TextView
                val mute = findViewById<View>(R.id.mute_icon) as ImageView
                val muteLbl = findViewById<View>(R.id.mute_text) as TextView

                AppUtils.setTint(speaker, getColor(R.color.TXT_100))
                speakerLbl.setTextColor(getColor(R.color.TXT_200))

                val presenter = InCallPresenter.instance
                AppUtils.setTint(
                    mute,
                    if (presenter.audioState.isMuted) AppUtils.getAccentColor(this@MyCallServiceSystemRingtone)
                    else getColor(R.color.TXT_100)
                )
                muteLbl.setTextColor(
                    if (presenter.audioState.isMuted) AppUtils.getAccentColor(this@MyCallServiceSystemRingtone)
                    else getColor(R.color.TXT_200)
                )

                val enabledRoutes = presenter.supportedRoutes
                // Only decides whether the debug line below is logged.
                val showSpeakerButton = CallAudioState.ROUTE_SPEAKER == (enabledRoutes and CallAudioState.ROUTE_SPEAKER)
                var showEarpiece = false
                var showSpeaker = false
                var showBluetooth = false
                if (CallAudioState.ROUTE_BLUETOOTH == (enabledRoutes and CallAudioState.ROUTE_BLUETOOTH)) {
                    val audioRoute = presenter.audioState.route
                    // For example, routes EARPIECE|SPEAKER|BLUETOOTH with route EARPIECE gives the
                    // earpiece icon.
                    if (CallAudioState.ROUTE_BLUETOOTH == audioRoute) {
                        showBluetooth = true
                    } else if (CallAudioState.ROUTE_SPEAKER != audioRoute) {
                        showEarpiece = true
                    } else {
                        showSpeaker = true
                    }
                } else {
                    if (!showSpeakerButton) {
                        CallDebugLogger.d(
                            this@MyCallServiceSystemRingtone,
                            "updateAudioButtons - disabled..."
                        )
                    }
                    showSpeaker = true
                }
                when {
                    showBluetooth -> {
                        speaker.setImageResource(R.drawable.bluetooth)
                        speakerLbl.text = getString(R.string.bluetooth)
                        AppUtils.setTint(speaker, AppUtils.getAccentColor(this@MyCallServiceSystemRingtone))
                        speakerLbl.setTextColor(AppUtils.getAccentColor(this@MyCallServiceSystemRingtone))
                    }
                    showEarpiece -> {
                        speaker.setImageResource(R.drawable.ic_baseline_ear)
                        speakerLbl.text = getString(R.string.earpiece)
                    }
                    showSpeaker -> {
                        speaker.setImageResource(R.drawable.speaker_off)
                        speakerLbl.text = getString(R.string.speaker)
                        val speakerActive = CallAudioState.ROUTE_SPEAKER == presenter.audioState.route
                        AppUtils.setTint(
                            speaker,
                            if (speakerActive) AppUtils.getAccentColor(this@MyCallServiceSystemRingtone)
                            else getColor(R.color.TXT_100)
                        )
                        speakerLbl.setTextColor(
                            if (speakerActive) AppUtils.getAccentColor(this@MyCallServiceSystemRingtone)
                            else getColor(R.color.TXT_200)
                        )
                    }
                }
                Unit
            })
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure(e)
        }
        result.exceptionOrNull()?.printStackTrace()
    }


    override fun onDestroy() {
        // Cancelling first stops pending coroutines before the overlay and the ctunes state they
        // use are torn down.
        scope.cancel()
        hideCallCircle("Call service onDestroy")
        InCallPresenter.instance.removeListener(this)
        // Clears the config cache and the prefs that onCreate set.
        ctunesHelper.run {
            cachedConfigs.clear()
            prefs = null
        }
        hideCallCircle("cleanUp")
        super.onDestroy()
    }


    /** Shows the call circle for [number] while the in-call screen is away; a tap on its back button returns to the call. */
    fun showCallCircle(number: String) {
        // Keeps at most one overlay.
        if (callCircleView != null) return
        // A null result means no overlay was added, so callCircleView stays null.
        val (view, photo) = addCallCircle(R.layout.call_circle_system, ViewClickListener(this, 3)) { card, params, windowManager ->
            RingtoneCallCircleDragListener(this, card, params, windowManager)
        } ?: return
        callCircleView = view
        // Draws the audio buttons at once from the current audio state; name and photo are filled
        // in asynchronously.
        updateAudioButtons()
        serviceScope.launch { ringtoneCallCircleSuspend(this@MyCallServiceSystemRingtone, number, view, photo) }
    }

    /**
     * Removes the overlay only while overlay permission and BlurPreferences allow it; otherwise
     * callCircleView stays set. Errors are printed, not thrown.
     */
    fun hideCallCircle(tag: String) {
        try {
            logMessage("$tag Hiding call circle")
            if (Settings.canDrawOverlays(this@MyCallServiceSystemRingtone) &&
                BlurPreferences.canShowOverlay(this@MyCallServiceSystemRingtone)
            ) {
                try {
                    val windowManager = applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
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
     * CallManager is told of the unbind before the registry entry is cleared and tearDown runs.
     * Returning false means onRebind is not called.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        if (CallManager.getInstance() != null) {
            CallManager.getInstance().onServiceUnbind()
        }
        CallDebugLogger.v(this, "tearDown")
        CallServiceRegistry.getInstance().inCallService = null
        CallManager.getInstance().tearDown()
        InCallPresenter.instance.removeListener(this)
        ctunesHelper.run {
            cachedConfigs.clear()
            prefs = null
        }
        hideCallCircle("cleanUp")
        AppUtils.log("-> Show ads : " + showAds + " && Call interacted : " + callInteracted+ " : Call count "+ joltPreference.callCount + " : Frequency Count"+joltRemoteConfig.frequencyCount())

        // The count goes up by one on each qualifying call. The ad opens only once the count had
        // reached the frequency: count 4 with frequency 5 stores 5 without an ad; next time 5
        // stores 6 and opens it.
        if(AppInfo.canShowAds() && showAds && callInteracted) {
            if(joltPreference.callCount >= joltRemoteConfig.frequencyCount()) {
                joltPreference.run {
                    val count = callCount + 1
                    // Written under call_count in the preference's underlying SharedPreferences.
                    inner.edit {
                        putInt("call_count", count)
                        apply()
                    }
                }

                // NEW_TASK is required to start an activity from a service context.
                startActivity(Intent(this, AfterCallAdActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } else {
                joltPreference.run {
                    val count = callCount + 1
                    inner.edit {
                        putInt("call_count", count)
                        apply()
                    }
                }
            }
        }
        return false
    }


    override fun onCreate() {
        super.onCreate()
        InCallPresenter.instance.addListener(this)
        // The theme is set before any overlay layout is inflated with this context.
        setTheme(R.style.CallAppTheme)
        gestureDetector = GestureDetector(this, SingleTapListener())

        // Loaded here; onUnbind and onDestroy set it back to null.
        ctunesHelper.prefs = CallScreenPrefs.getConfig()
    }


    /**
     * Returning true from onSingleTapUp marks a single tap as handled by gestureDetector.
     */
    class SingleTapListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(event: MotionEvent): Boolean = true
    }





}
