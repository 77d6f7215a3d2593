/*
 * Drives MyCallService under Robolectric the way Telecom would: each test binds it, passes fake
 * calls to onCallAdded, idles the main looper, then checks the ringer service, the call list,
 * started activities, preferences and the managed-call database. Setup clears CallList, the
 * CallManager UI flag, saved profiles and managed calls, because these persist between tests in
 * one process and would change profile decisions and counts. Setup also registers a real
 * RingtoneService instance for binding, so tests can read its ringtone, player and vibration
 * directly. MediaPlayer creation is hooked, so tests can inspect players the service builds
 * internally.
 */
package com.zenvovo.phoneapp.modules.dialer.services

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Vibrator
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import org.robolectric.shadows.ShadowCameraCharacteristics
import android.telecom.CallAudioState
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.dialer.callcircle.ResultMapper
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.incallui.CallManager
import org.robolectric.shadows.ShadowSettings
import android.provider.ContactsContract.PhoneLookup
import kotlinx.coroutines.runBlocking
import org.robolectric.fakes.RoboCursor
import android.telecom.Call
import android.telecom.InCallService
import calls.CallServiceRegistry
import com.zenvovo.phoneapp.modules.callmanagement.db.CallManagementDb
import com.zenvovo.phoneapp.modules.dialer.activities.AfterCallAdActivity
import com.zenvovo.phoneapp.modules.incallui.CallList
import com.zenvovo.phoneapp.modules.incallui.MainCallActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import profiles.CallProfile
import testing.app
import testing.idle
import testing.logged
import testing.prefs
import testing.telecomCall
import testing.until

@RunWith(RobolectricTestRunner::class)
class MyCallServiceTest {
    /**
     * The RingtoneService instance that setup registers for binding, so the in-call service's bind
     * reaches this object and assertions see its state.
     */
    private lateinit var ringer: RingtoneService
    /**
     * telecomCall appends one list per request the fake call receives; the reject checks compare
     * only the items from index 2 on, which hold the request's arguments.
     */
    private val rejects = mutableListOf<List<Any?>>()
    /**
     * Collects every MediaPlayer constructed during a test, including private ones, through the
     * create listener registered in setup.
     */
    private val players = mutableListOf<android.media.MediaPlayer>()

    @Before
    fun ringerService() {
        // These singletons and tables outlive a single test, so they are reset before each one; an
        // empty profile list just deletes nothing.
        CallList.instance.clear()
        CallManager.getInstance().showingInCallUi = false
        CallManagementDb.getProfiles(app).forEach { CallManagementDb.delete(app, it.id) }
        CallManagementDb.clearManagedCalls(app)
        // create() runs onCreate; the instance is kept so its fields can be asserted later.
        ringer = Robolectric.buildService(RingtoneService::class.java).create().get()
        // Maps the RingtoneService component to this instance's binder, so a bindService for that
        // component connects to ringer.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, RingtoneService::class.java), ringer.onBind(Intent()))
        // Every media source reports a 1000 ms duration and a 0 ms preparation delay, so prepare
        // and play succeed without real files.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
    }

    /** Binds the service as Telecom binds the default dialer's InCallService. */
    private fun bind() = Robolectric.buildService(MyCallService::class.java, Intent(InCallService.SERVICE_INTERFACE)).create().bind()

    /**
     * Hands a fake call to the service as Telecom would, then idles so queued ring or reject work
     * finishes before the caller asserts. It returns the call so a test can remove it later. The
     * default number matches the managed-call and contact-lookup checks.
     */
    private fun ring(service: MyCallService, state: Int = Call.STATE_RINGING, number: String = "5550100") =
        telecomCall(state, number, rejects).also { service.onCallAdded(it); idle() }

    /**
     * Saves an active profile named Meeting that ends one minute from now by default; pass a past
     * end time to get an expired one. The ringing test expects volume 50 to show up as a player
     * volume of 0.5f.
     */
    private fun profile(action: String, mode: String = "action_reject_all", end: Long = System.currentTimeMillis() + 60_000) =
        CallManagementDb.save(app, CallProfile(0).apply {
            name = "Meeting"; this.action = action; rejectMode = mode; rejectMessage = "Busy"; active = true; timeMillis = end
            ringtoneUri = "asset:///mp3/silent.mp3"; volume = 50
        })

    /** F02.2: Telecom's bind sets up the call manager, the registry and the ringer service. */
    @Test
    fun bindJoinsTheCallManager() {
        // get() returns the service instance that was created and bound.
        val service = bind().get()
        idle()
        // An identity check, so the registry must hold this exact instance.
        assertTrue(CallServiceRegistry.getInstance().inCallService === service)
        // One connection is expected after bind and idle: the in-call service's binding to the
        // registered RingtoneService.
        assertEquals(1, shadowOf(app).boundServiceConnections.size)
        logged("service_bind")
    }

    /** F02.3, F02.4, F02.6: a lone ringing call opens the call screen, plays the phone's ringtone, vibrates and blinks the flash; silencing stops them. */
    @Test
    fun ringingCallRings() {
        // Flash alerts need three things, all set before the call rings: the preference, the
        // camera-flash system feature, and a camera reporting a flash.
        prefs.edit().putBoolean("flash_alerts", true).commit()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        val cameras = shadowOf(app.getSystemService(CameraManager::class.java))
        // Camera id 0 is the only camera added, and its torch mode is what the test watches.
        cameras.addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics().also { shadowOf(it).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true) })
        val service = bind().get()
        ring(service)
        // Waits until the ringtone is set and the torch is on at the same time.
        until { ringer.ringtone != null && cameras.getTorchMode("0") }
        assertEquals(1, CallList.instance.calls.size)
        // With the in-call UI flag cleared in setup, a lone ringing call starts MainCallActivity.
        assertEquals(MainCallActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))
        assertTrue(vibrator.isVibrating)
        // Without a profile the system ringtone rings and no media3 player is created; a player
        // appears only for a ringing profile's tune.
        assertNull(ringer.player)
        // Ringtone and vibration must stop by the time onSilenceRinger returns, while the torch is
        // awaited with until.
        service.onSilenceRinger()
        assertNull(ringer.ringtone)
        assertFalse(vibrator.isVibrating)
        until { !cameras.getTorchMode("0") }
    }

    /** F02.3, F02.10: an active reject profile rejects the call with its message and logs it. */
    @Test
    fun rejectProfileRejects() {
        profile("action_reject")
        ring(bind().get())
        until { rejects.isNotEmpty() }
        // drop(2) leaves only the arguments: false, then the profile's rejectMessage Busy.
        assertEquals(listOf<Any?>(false, "Busy"), rejects.single().drop(2))
        // The rejected number is stored exactly once in the managed-calls table.
        assertEquals("5550100", CallManagementDb.getManagedCalls(app).single().number)
        // A rejected call never starts the ringtone.
        assertNull(ringer.ringtone)
    }

    /** F02.4, F02.10: a ringing profile plays its own tune through the media player, also in vibrate mode. */
    @Test
    fun ringingProfilePlaysItsTune() {
        profile("action_manage_ringing")
        // Vibrate mode is set before the call arrives; the profile tune must still play.
        app.getSystemService(AudioManager::class.java).ringerMode = AudioManager.RINGER_MODE_VIBRATE
        ring(bind().get())
        until { ringer.player != null }
        val player = ringer.player!!
        // The media item's URI comes from the profile's ringtoneUri, and the volume of 50 arrives
        // as 0.5f.
        assertEquals("asset:///mp3/silent.mp3", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertEquals(0.5f, player.volume)
        assertTrue(player.playWhenReady)
        // action_manage_ringing changes how the call rings but sends no reject.
        assertTrue(rejects.isEmpty())
    }

    /** F02.10: non-ringing calls, expired profiles and saved contacts under "reject unknown" ring on; the number is logged and looked up, not the caller name. */
    @Test
    fun profileRules() {
        val service = bind().get()
        // Calls checkCallProfile directly inside runBlocking, so only the decision is read and
        // nothing rings. The fake call carries a caller name, and the log check below shows that
        // numbers, not names, are stored.
        fun rejected(state: Int, number: String) = runBlocking { checkCallProfile(telecomCall(state, number, name = "Alice"), service) }.shouldReject
        // Ended 1 ms ago, so this profile is expired and number 1 rings on; nothing is logged for
        // it.
        profile("action_reject", end = System.currentTimeMillis() - 1)
        assertFalse(rejected(Call.STATE_RINGING, "1"))
        // A second, live profile that rejects only numbers not found in contacts.
        profile("action_reject", mode = "action_reject_unknown")
        // A dialing call is not rejected and, per the log check below, not logged.
        assertFalse(rejected(Call.STATE_DIALING, "2"))
        // The contact lookup needs READ_CONTACTS. A one-row cursor for number 3 makes 3 a saved
        // contact, and 4 has no cursor, so 4 counts as unknown.
        shadowOf(app).grantPermissions("android.permission.READ_CONTACTS")
        shadowOf(app.contentResolver).setCursor(PhoneLookup.CONTENT_FILTER_URI.buildUpon().appendPath("3").build(),
            RoboCursor().apply { setResults(arrayOf(arrayOf<Any>(1))) })
        assertFalse(rejected(Call.STATE_RINGING, "3"))
        assertTrue(rejected(Call.STATE_RINGING, "4"))
        // Only the two ringing calls checked under the live profile are logged, newest first: 4,
        // then 3. Numbers 1 and 2 are absent.
        assertEquals(listOf("4", "3"), CallManagementDb.getManagedCalls(app).map { it.number })
    }

    /** F02.5, F02.6: a second ringing call plays the waiting tone; removing it stops the tone and the ringer. */
    @Test
    fun callWaitingToneAndRemoval() {
        val service = bind().get()
        // An active call comes first, so the next ringing call is a waiting call.
        ring(service, Call.STATE_ACTIVE, "1")
        val waiting = ring(service, number = "2")
        // The waiting tone plays through a MediaPlayer that is visible only through the create
        // listener.
        until { players.any { it.isPlaying } }
        // Exactly one looping player, and no ringtone, because a call is already active.
        assertTrue(players.single().isLooping)
        assertNull(ringer.ringtone)
        service.onCallRemoved(waiting)
        // END is the shadow's state after release, reached once the waiting call is removed.
        until { shadowOf(players.single()).state == ShadowMediaPlayer.State.END }
        assertEquals(1, CallList.instance.calls.size)
    }

    /** F02.7: unbinding after an answered call shows the after-call ad and counts the call. */
    @Test
    fun unbindShowsTheAfterCallAd() {
        // Binds, rings, waits for showAds, marks the call as interacted, then unbinds as Telecom
        // does when calls end; the ad and the count are checked after that unbind.
        fun answeredCallEnds() = bind().apply { ring(get()); until { get().showAds }; get().callInteracted = true }.unbind()
        answeredCallEnds()
        // Unbinding clears the registry's service reference.
        assertNull(CallServiceRegistry.getInstance().inCallService)
        assertEquals(1, prefs.getInt("call_count", 0))
        // Reads started activities until the ad is found or the queue returns null.
        fun adShown() = generateSequence { shadowOf(app).nextStartedActivity }.any { it.component!!.className == AfterCallAdActivity::class.java.name }
        assertTrue(adShown())
        // A stored purchase suppresses both the ad and the counting, so call_count stays at 1
        // after the second answered call.
        prefs.edit().putString("is_user_purchased", "pro").commit()
        answeredCallEnds()
        assertEquals(1, prefs.getInt("call_count", 0))
        assertFalse(adShown())
    }

    /** F02.9: stopping the ringer releases the player and cancels the vibration; vibration follows VIBRATION_STYLE. */
    @Test
    fun ringerStopsAndVibrationRules() {
        // The static vibrate takes the service as its context.
        RingtoneService.vibrate(ringer)
        val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))
        assertTrue(vibrator.isVibrating)
        // A real ExoPlayer is assigned so stopRinging has a player to release and clear.
        ringer.player = androidx.media3.exoplayer.ExoPlayer.Builder(ringer).build()
        ringer.stopRinging()
        assertFalse(vibrator.isVibrating)
        assertNull(ringer.player)
        // With vibrate_when_ringing off, vibrate starts nothing.
        prefs.edit().putBoolean("vibrate_when_ringing", false).commit()
        RingtoneService.vibrate(ringer)
        assertFalse(vibrator.isVibrating)
        prefs.edit().putInt("VIBRATION_STYLE", 1).commit()
        // A newly created service reports vibration as disabled when VIBRATION_STYLE is 1.
        assertFalse(Robolectric.buildService(RingtoneService::class.java).create().get().isVibrationEnabled())
    }

    /** F02.6, F02.11, F02.12, F02.14: the call circle stands in for the hidden call screen: caller photo, audio state, drag and snap, tap, back to the call. */
    @Test
    fun callCircle() {
        // The circle is an overlay, so drawing over apps must be allowed. Contacts access and a
        // one-row cursor for 5550100 supply the name that becomes the photo's content description.
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app).grantPermissions("android.permission.READ_CONTACTS")
        shadowOf(app.contentResolver).setCursor(PhoneLookup.CONTENT_FILTER_URI.buildUpon().appendPath("5550100").build(),
            RoboCursor().apply { setColumnNames(listOf("_id", "display_name", "photo_uri")); setResults(arrayOf(arrayOf<Any?>(1, "Alice", null))) })
        val service = bind().get()
        ring(service, Call.STATE_ACTIVE)
        // Drops the MainCallActivity start caused by the added call, so later checks see only
        // starts made from the circle.
        shadowOf(app).clearNextStartedActivities()
        // Hiding the in-call UI while a call is active is what creates callCircleView.
        CallManager.getInstance().onInCallUiHidden()
        val circle = service.callCircleView!!
        val photo = circle.findViewById<ImageView>(R.id.call_circle_photo)
        until { photo.contentDescription == "Alice" }
        // Bluetooth is the active route out of earpiece and Bluetooth, so the route text shows the
        // Bluetooth label.
        service.onCallAudioStateChanged(CallAudioState(true, CallAudioState.ROUTE_BLUETOOTH, CallAudioState.ROUTE_EARPIECE or CallAudioState.ROUTE_BLUETOOTH))
        assertEquals(app.getString(R.string.bluetooth), circle.findViewById<TextView>(R.id.audioRouteText).text)
        fun touch(action: Int, x: Float, y: Float) = photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        // The drag moves 290 px right and 40 px down. On release the circle snaps to the right
        // edge, so paramX is the screen width minus the photo width. paramY keeps the 50 - 10 = 40
        // of vertical movement.
        touch(MotionEvent.ACTION_DOWN, 10f, 10f); touch(MotionEvent.ACTION_MOVE, 300f, 50f); touch(MotionEvent.ACTION_UP, 300f, 50f)
        assertEquals(app.resources.displayMetrics.widthPixels - photo.width, prefs.getInt("paramX", 0))
        assertEquals(40, prefs.getInt("paramY", 0))
        // A down and an up at the same point counts as a tap, which opens the card.
        touch(MotionEvent.ACTION_DOWN, 5f, 5f); touch(MotionEvent.ACTION_UP, 5f, 5f)
        assertEquals(View.VISIBLE, circle.findViewById<View>(R.id.call_circle_card).visibility)
        // The back button and onBringToForeground each start MainCallActivity again.
        circle.findViewById<View>(R.id.call_circle_back).performClick()
        assertEquals(MainCallActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        service.onBringToForeground(false)
        assertEquals(MainCallActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        CallManager.getInstance().onInCallUiShown()
        // Showing the in-call UI removes the circle.
        assertNull(service.callCircleView)
    }

    /** F02.13: the circle's result mapper turns a Boolean into Unit and passes text through. */
    @Test
    fun resultMapper() {
        // The constructor argument chooses the mapping: 0 maps a Boolean to Unit, and 1 returns
        // the input unchanged.
        assertEquals(Unit, ResultMapper(0)(true))
        assertEquals("x", ResultMapper(1)("x"))
    }
}
