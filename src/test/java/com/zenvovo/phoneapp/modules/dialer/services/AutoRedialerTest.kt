/*
 * Checks that the system-ringtone call service redials under Robolectric. ended() builds a
 * disconnected outgoing call to one number, with a chosen disconnect cause and connect time. The
 * test stores the redial preferences, binds the service and feeds it ended calls through
 * onCallRemoved. It then advances the main looper's clock and reads the shadow TelecomManager to
 * see when an outgoing call is placed.
 */
package com.zenvovo.phoneapp.modules.dialer.services

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.telecom.Call
import android.telecom.DisconnectCause
import android.telecom.InCallService
import android.telecom.TelecomManager
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.incallui.CallList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.CallDetailsBuilder
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import testing.app
import testing.prefs
import testing.until
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AutoRedialerTest {
    /**
     * Call has no public constructor, so one is built by reflection and its details are set
     * through the shadow.
     */
    private fun ended(cause: Int, connectedAt: Long) = ReflectionHelpers.callConstructor(Call::class.java).also {
        shadowOf(it).setDetails(CallDetailsBuilder.newBuilder().setState(Call.STATE_DISCONNECTED).setHandle(Uri.fromParts("tel", "5550100", null))
            .setCallDirection(Call.Details.DIRECTION_OUTGOING).setDisconnectCause(DisconnectCause(cause)).setConnectTimeMillis(connectedAt).build())
    }

    /** F03.4: an ended outgoing call is dialled again after the chosen seconds, until it meets the stop choice (here: answered). */
    @Test
    fun redialsUntilAnswered() {
        // The delay is "5" seconds and the stop choice is "after answered".
        prefs.edit().putBoolean("auto_redial", true).putBoolean("VOICEMAIL_SETTING", true).putString("auto_redial_after", "5")
            .putString("auto_redial_stop", app.getString(R.string.stop_after_answered)).commit()
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        CallList.instance.clear()
        val telecom = shadowOf(app.getSystemService(TelecomManager::class.java))
        val service = Robolectric.buildService(MyCallServiceSystemRingtone::class.java, Intent(InCallService.SERVICE_INTERFACE)).create().bind().get()
        // BUSY with connect time 0 describes a call that never connected, so a redial is
        // scheduled.
        service.onCallRemoved(ended(DisconnectCause.BUSY, 0))
        until { AutoRedialer.current.number == "5550100" }
        // After 4 of the 5 seconds nothing has been dialled; one more second places the call.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        assertEquals(0, telecom.allOutgoingCalls.size)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("tel:5550100", telecom.lastOutgoingCall.address.toString())
        assertEquals(1, AutoRedialer.current.retryCount)
        // REMOTE with connect time 1000 describes a call that connected, which meets the stop
        // choice; the redialer clears its number.
        service.onCallRemoved(ended(DisconnectCause.REMOTE, 1000))
        until { AutoRedialer.current.number == "" }
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        // Ten more seconds add no call, so the count stays at the one redial.
        assertEquals(1, telecom.allOutgoingCalls.size)
    }
}
