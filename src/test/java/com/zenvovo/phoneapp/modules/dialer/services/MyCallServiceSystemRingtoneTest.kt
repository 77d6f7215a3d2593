/*
 * Checks MyCallServiceSystemRingtone and the ringer choice under Robolectric. Before each test the
 * call list is cleared, the in-call UI flag is set to false and every call-management profile is
 * deleted, so no calls or reject profiles carry over between tests. bind() builds and binds the
 * service. started() drains the queue of started activities and returns their class names, so each
 * call sees only the activities started since the previous one.
 */
package com.zenvovo.phoneapp.modules.dialer.services

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED
import android.telecom.Call
import android.telecom.CallAudioState
import android.telecom.InCallService
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import calls.CallServiceRegistry
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.callmanagement.db.CallManagementDb
import com.zenvovo.phoneapp.modules.dialer.activities.AfterCallAdActivity
import com.zenvovo.phoneapp.modules.incallui.CallList
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.modules.incallui.MainCallActivity
import com.zenvovo.phoneapp.ui.activities.sounds.AppRingerActivity
import events.CtunesBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import profiles.CallProfile
import testing.app
import testing.prefs
import testing.start
import testing.tap
import testing.telecomCall
import testing.until

@RunWith(RobolectricTestRunner::class)
class MyCallServiceSystemRingtoneTest {
    /**
     * Collects what the calls built by telecomCall record when rejected; rejectAndAfterCallAd
     * reads the entries after the first two.
     */
    private val rejects = mutableListOf<List<Any?>>()

    @Before
    fun noCalls() {
        CallList.instance.clear()
        CallManager.getInstance().showingInCallUi = false
        CallManagementDb.getProfiles(app).forEach { CallManagementDb.delete(app, it.id) }
    }

    private fun bind() = Robolectric.buildService(MyCallServiceSystemRingtone::class.java, Intent(InCallService.SERVICE_INTERFACE)).create().bind()

    /**
     * generateSequence stops at the first null, so one call empties the queue; the bare call at
     * 694 relies on that.
     */
    private fun started() = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component!!.className }.toList()

    /** F02.1: the ringer screen switches on the call service of the chosen ringer and off the other. */
    @Test
    fun ringerChoiceSwitchesServices() {
        val screen = start<AppRingerActivity>()
        fun state(cls: Class<*>) = app.packageManager.getComponentEnabledSetting(ComponentName(app, cls))
        // Choosing the app ringer stores RINGER_JOLT, enables MyCallService and disables this
        // service; choosing the system ringer reverses both.
        screen.findViewById<View>(R.id.ringerApp).tap()
        assertEquals("RINGER_JOLT", prefs.getString("APP_RINGER", null))
        assertEquals(COMPONENT_ENABLED_STATE_ENABLED, state(MyCallService::class.java))
        assertEquals(COMPONENT_ENABLED_STATE_DISABLED, state(MyCallServiceSystemRingtone::class.java))
        screen.findViewById<View>(R.id.ringerSystem).tap()
        assertEquals(COMPONENT_ENABLED_STATE_ENABLED, state(MyCallServiceSystemRingtone::class.java))
        assertEquals(COMPONENT_ENABLED_STATE_DISABLED, state(MyCallService::class.java))
    }

    /** F02.8: bound, the service registers; a ringing call publishes its call-screen config and plays nothing itself. */
    @Test
    fun callAddedPublishesTheConfig() {
        val service = bind().get()
        // Binding registers the service in CallServiceRegistry.
        assertSame(service, CallServiceRegistry.getInstance().inCallService)
        // The replay cache is cleared, so the wait below can only be satisfied by an event from
        // this call.
        CtunesBus.events.resetReplayCache()
        service.onCallAdded(telecomCall(Call.STATE_RINGING, "5550100", rejects))
        until { CtunesBus.events.replayCache.isNotEmpty() }
        assertTrue(service.showAds)
        assertTrue(rejects.isEmpty())
        // Only MainCallActivity is started, and no reject is made.
        assertEquals(listOf(MainCallActivity::class.java.name), started())
    }

    /** F02.8, F02.10: a reject profile without a message rejects silently; after the answered call the ad shows unless the user is pro. */
    @Test
    fun rejectAndAfterCallAd() {
        // An active reject profile with no message, so the reject has to be silent.
        CallManagementDb.save(app, CallProfile(0).apply { action = "action_reject"; active = true; timeMillis = Long.MAX_VALUE })
        val controller = bind()
        controller.get().onCallAdded(telecomCall(Call.STATE_RINGING, "5550100", rejects))
        until { rejects.isNotEmpty() }
        // drop(2) leaves the last two recorded values: true and an empty message.
        assertEquals(listOf<Any?>(true, ""), rejects.single().drop(2))
        controller.get().callInteracted = true
        // After an interacted call, unbinding clears the registry, raises call_count to 1 and
        // starts AfterCallAdActivity.
        controller.unbind()
        assertNull(CallServiceRegistry.getInstance().inCallService)
        assertEquals(1, prefs.getInt("call_count", 0))
        assertTrue(AfterCallAdActivity::class.java.name in started())
        prefs.edit().putString("is_user_purchased", "pro").commit()
        // With the user marked pro, a second interacted unbind leaves call_count at 1.
        bind().apply { get().showAds = true; get().callInteracted = true }.unbind()
        assertEquals(1, prefs.getInt("call_count", 0))
    }

    /** F02.11, F02.14: the system-ringer call circle shows the audio route, snaps left when dropped, and its back button returns to the call. */
    @Test
    fun callCircle() {
        // Overlay permission is granted so the circle can be shown once the in-call UI is hidden.
        ShadowSettings.setCanDrawOverlays(true)
        val service = bind().get()
        service.onCallAdded(telecomCall(Call.STATE_ACTIVE, "5550100"))
        CallManager.getInstance().onInCallUiHidden()
        val circle = service.callCircleView!!
        service.onCallAudioStateChanged(CallAudioState(false, CallAudioState.ROUTE_EARPIECE, CallAudioState.ROUTE_EARPIECE or CallAudioState.ROUTE_BLUETOOTH))
        // With the earpiece as the route, the circle's label reads earpiece.
        assertEquals(app.getString(R.string.earpiece), circle.findViewById<TextView>(R.id.speaker_text).text)
        val photo = circle.findViewById<View>(R.id.call_circle_photo)
        // Dragging from (200, 200) to (20, 260) and releasing moves y by 260 - 200 = 60, which is
        // stored as paramY, while x snaps to 0 at the left edge.
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200f, 200f, 0))
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 20f, 260f, 0))
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20f, 260f, 0))
        assertEquals(0, prefs.getInt("paramX", -1))
        assertEquals(60, prefs.getInt("paramY", -1))
        // Drains the activities started so far, so the check below sees only what the back button
        // starts.
        started()
        circle.findViewById<View>(R.id.call_circle_back).performClick()
        assertNull(service.callCircleView)
        // The back button removes the circle and reopens MainCallActivity.
        assertEquals(listOf(MainCallActivity::class.java.name), started())
    }
}
