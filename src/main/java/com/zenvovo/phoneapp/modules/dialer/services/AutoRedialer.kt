package com.zenvovo.phoneapp.modules.dialer.services

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.telecom.Call
import android.telecom.DisconnectCause
import android.telecom.TelecomManager
import app.dialer.listeners.AnalyticsEvent
import app.util.AppUtils
import app.util.BlurPreferences
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.models.CallAutoRedial
import com.zenvovo.phoneapp.modules.incallui.CallList
import prefs.CallScreenPrefs

/**
 * Auto redial (settings prefs_auto_redial): an outgoing call that ends is dialled again after the
 * "redial after" seconds, until the call meets the "stop" choice (answered, hung up by the user,
 * dropped or unavailable; none keeps redialling). It needs voicemail on, as the settings switch does.
 */
object AutoRedialer {
    private val handler = Handler(Looper.getMainLooper())

    /** The number being redialled and how many redials it has had. */
    @JvmStatic
    var current = CallAutoRedial()
        private set

    @JvmStatic
    fun onCallEnded(context: Context, call: Call) {
        val details = call.details ?: return
        val number = details.handle?.schemeSpecificPart
        if (details.callDirection != Call.Details.DIRECTION_OUTGOING || number.isNullOrEmpty()) return
        handler.removeCallbacksAndMessages(null)
        if (!BlurPreferences.isAutoRedialEnabled(context) || !CallScreenPrefs.Voicemail.isEnabled() ||
            shouldStop(context, details)) {
            current = CallAutoRedial()
            return
        }
        if (current.number != number) current = CallAutoRedial(number)
        val delay = BlurPreferences.getAutoRedialValue(context).toLong() * 1000
        handler.postDelayed({ redial(context.applicationContext, number) }, delay)
    }

    private fun shouldStop(context: Context, details: Call.Details): Boolean {
        val cause = details.disconnectCause?.code
        return when (BlurPreferences.defaultStop(context)) {
            context.getString(R.string.stop_after_answered) -> details.connectTimeMillis > 0
            context.getString(R.string.stop_after_user_hung_up) -> cause == DisconnectCause.LOCAL
            context.getString(R.string.stop_after_drop_or_unavailable) ->
                cause == DisconnectCause.ERROR || cause == DisconnectCause.BUSY
            else -> false
        }
    }

    /** Dials [number] again unless another call is going on meanwhile. */
    private fun redial(context: Context, number: String) {
        if (CallList.instance.calls.isNotEmpty() ||
            context.checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) return
        current.retryCount++
        AppUtils.logEvent(AnalyticsEvent("AUTO_REDIAL_CALL_${current.retryCount}", 2))
        context.getSystemService(TelecomManager::class.java).placeCall(Uri.fromParts("tel", number, null), Bundle())
    }
}
