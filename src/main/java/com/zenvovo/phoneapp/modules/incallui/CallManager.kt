package com.zenvovo.phoneapp.modules.incallui

import com.zenvovo.phoneapp.modules.dialer.services.AutoRedialer
import com.zenvovo.phoneapp.modules.dialer.services.MyCallService
import com.zenvovo.phoneapp.modules.dialer.services.MyCallServiceSystemRingtone
import android.content.Context
import android.content.Intent
import android.telecom.Call
import android.telecom.InCallService
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import notifications.NotificationUtil
import java.util.concurrent.CopyOnWriteArraySet

/** Ties the bound in-call service to the call list, the ongoing-call notification and the in-call screen. */
class CallManager private constructor() {
    enum class InCallState { NO_CALLS, INCOMING, INCALL }

    fun interface CanAddCallListener {
        fun onCanAddCallChanged()
    }

    val canAddCallListeners: MutableSet<CanAddCallListener> = CopyOnWriteArraySet()
    var callList: CallList = CallList.instance
        private set
    private var service: InCallService? = null
    private var context: Context? = null
    private var notificationController: CallNotificationController? = null
    private var uiCoordinator: CallUiCoordinator? = null

    /** Set while the in-call screen is in front. */
    @Volatile
    var showingInCallUi = false

    val inCallState: InCallState
        get() = when {
            callList.calls.isEmpty() -> InCallState.NO_CALLS
            callList.getIncomingCall() != null -> InCallState.INCOMING
            else -> InCallState.INCALL
        }

    fun setUp(
        service: InCallService, context: Context, callList: CallList, presenter: InCallPresenter,
        notificationController: CallNotificationController, notifier: CallNotifier, uiCoordinator: CallUiCoordinator,
        preference: JoltPreference, notificationUtil: NotificationUtil,
    ) {
        this.service = service
        this.context = context
        this.callList = callList
        this.notificationController = notificationController
        this.uiCoordinator = uiCoordinator
    }

    fun onCallAdded(call: Call) {
        callList.onCallAdded(call)
        notificationController?.update(callList)
        uiCoordinator?.onCallAdded(this)
    }

    fun onCallRemoved(call: Call) {
        callList.onCallRemoved(call)
        notificationController?.update(callList)
        context?.let { AutoRedialer.onCallEnded(it, call) }
    }

    fun isShowingInCallUi(): Boolean = showingInCallUi

    /** Whether the user picked the audio route (it then stays until the call ends). */
    var routeOverride = false

    /** Sends the call audio to [route] (CallAudioState.ROUTE_*, 2 = Bluetooth). */
    fun setRouteOverride(route: Int, override: Boolean) {
        routeOverride = override
        service?.setAudioRoute(route)
    }

    /** Opens the in-call screen; [showDialpad] opens it on the dialpad. */
    fun showInCall(showDialpad: Boolean, newOutgoingCall: Boolean) {
        val ctx = context ?: return
        ctx.startActivity(Intent(ctx, MainCallActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            .putExtra("SHOW_DIALPAD", showDialpad).putExtra("NEW_OUTGOING_CALL", newOutgoingCall))
    }

    /** Set while the in-call dialpad is open. */
    @Volatile
    var dialpadShown = false

    /** The in-call dialpad was closed. */
    fun onDialpadClosed(context: Context?) {
        dialpadShown = false
    }

    /** The in-call screen left the front during a call: the call circle stands in for it. */
    fun onInCallUiHidden() {
        if (inCallState != InCallState.INCALL) return
        val number = callList.getFirstCall()?.telecomCall?.details?.handle?.schemeSpecificPart ?: return
        when (val s = service) {
            is MyCallService -> s.showCallCircle(number)
            is MyCallServiceSystemRingtone -> s.showCallCircle(number)
        }
    }

    /** The in-call screen is in front again: the call circle goes away. */
    fun onInCallUiShown() {
        when (val s = service) {
            is MyCallService -> s.hideCallCircle("in-call screen shown")
            is MyCallServiceSystemRingtone -> s.hideCallCircle("in-call screen shown")
        }
    }

    /** Telecom unbound the service: every call has ended. */
    fun onServiceUnbind() {
        callList.clear()
        notificationController?.update(callList)
    }

    fun tearDown() {
        service = null
        notificationController = null
        uiCoordinator = null
    }

    companion object {
        private val instance = CallManager()

        @JvmStatic
        fun getInstance(): CallManager = instance
    }
}
