/*
 * Drives MainCallActivity and the screens it opens under Robolectric. screen() clears CallList,
 * binds MyCallServiceSystemRingtone as Telecom would, adds one fake call from 5550100 in the
 * requested state, and starts the activity, so every test begins with exactly one call. Requests
 * the fake call receives are recorded in requests, and sent checks the latest one. Tests then tap
 * views and check fragments, started intents, preferences, and the shared CallManager and
 * CallServiceRegistry.
 */
package com.zenvovo.phoneapp.modules.incallui

import android.content.Intent
import android.telecom.Call
import android.telecom.CallAudioState
import android.telecom.InCallService
import android.media.ToneGenerator
import android.view.View
import android.widget.Button
import com.zenvovo.phoneapp.modules.incallui.Fragments.DialpadFragment
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.ui.handlers.DialogClickListener
import app.ui.listeners.ActionSheetFragment
import calls.CallServiceRegistry
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.services.MyCallServiceSystemRingtone
import com.zenvovo.phoneapp.ui.activities.notes.NotesActivity
import notes.NotesNumberBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToneGenerator
import testing.app
import testing.nextIntent
import testing.prefs
import testing.start
import testing.tap
import testing.telecomCall
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainCallActivityTest {
    /**
     * One entry per request on the fake call: index 0 is the method name, index 1 is skipped by
     * the checks, and the arguments follow.
     */
    private val requests = mutableListOf<List<Any?>>()
    /**
     * Replaced on each screen() call; tests read its callInteracted flag and audio state.
     */
    private lateinit var service: MyCallServiceSystemRingtone

    /** The call screen as the in-call service opens it for a call from 5550100 in [state]. */
    private fun screen(state: Int = Call.STATE_RINGING): MainCallActivity {
        // CallList is shared across tests, so it is cleared before the new call is added.
        CallList.instance.clear()
        service = Robolectric.buildService(MyCallServiceSystemRingtone::class.java, Intent(InCallService.SERVICE_INTERFACE)).create().bind().get()
        service.onCallAdded(telecomCall(state, "5550100", requests))
        return start<MainCallActivity>()
    }

    /**
     * Shorthand for tapping a descendant view found by id.
     */
    private fun View.tapId(id: Int) = findViewById<View>(id).tap()

    /**
     * Removes index 1 from the last request before comparing, so ["rejectCall", x, false, null] is
     * checked as ["rejectCall", false, null].
     */
    private fun sent(vararg args: Any?) = assertEquals(args.toList(), requests.last().let { listOf(it[0]) + it.drop(2) })

    /** F02.15, F02.27: button style: decline rejects, message rejects with the quick response picked, answer answers and counts the call. */
    @Test
    fun buttonAnswerStyle() {
        // In the default answer style, the three buttons sit inside answerContainer.
        val answer = screen().findViewById<View>(R.id.answerContainer)
        answer.tapId(R.id.rejectButton)
        // A plain decline sends rejectCall with no message.
        sent("rejectCall", false, null)
        answer.tapId(R.id.extraButton)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        sent("rejectCall", true, app.resources.getStringArray(R.array.quick_responses)[1])
        // After the reject with a message, the registry no longer reports a call as active.
        assertFalse(CallServiceRegistry.getInstance().callActive)
        answer.tapId(R.id.answerButton)
        // 0 is the audio-only video state passed to answer.
        sent("answerCall", 0)
        assertTrue(service.callInteracted)
    }

    /** F02.16: swipe-up style: the same three taps reach the swipe-up screen's listener. */
    @Test
    fun swipeUpAnswerStyle() {
        // ans_style is set before the screen starts, so the screen attaches a SwipeUp fragment
        // under the tag answer.
        prefs.edit().putString("ans_style", "AS_SWIPE").commit()
        val screen = screen()
        assertNotNull(screen.supportFragmentManager.findFragmentByTag("answer") as? com.zenvovo.phoneapp.modules.dialer.fragments.answeringpackage.SwipeUp)
        // The buttons are looked up from the decor view because they belong to the fragment, not
        // to answerContainer.
        screen.window.decorView.tapId(R.id.rejectButton)
        sent("rejectCall", false, null)
        screen.window.decorView.tapId(R.id.extraButton)
        // The extra button opens the quick-response dialog here too; no item is picked.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        screen.window.decorView.tapId(R.id.answerButton)
        sent("answerCall", 0)
    }

    /** F02.27: a quick response for a call that already left the list only logs. */
    @Test
    fun quickResponseForAGoneCall() {
        // Call2 wraps a call that was never added to CallList.
        val gone = Call2(telecomCall(Call.STATE_RINGING, "1", requests))
        CallServiceRegistry.setCallActive(true)
        // Clicking item 0 for that call sends no request and leaves callActive as it was set
        // above.
        DialogClickListener(gone, arrayListOf("x"), 1).onClick(null, 0)
        assertTrue(requests.isEmpty())
        assertTrue(CallServiceRegistry.getInstance().callActive)
    }

    /** F02.20: the audio button opens the route screen; Bluetooth routes the call there, cancel just closes. */
    @Test
    fun audioRoute() {
        val screen = screen(Call.STATE_ACTIVE)
        screen.findViewById<View>(R.id.callAudioRoute).tap()
        // Only the started intent is checked; the route screen is then started separately.
        assertEquals(AudioRouteActivity::class.java.name, nextIntent(screen)!!.component!!.className)
        val route = start<AudioRouteActivity>()
        route.findViewById<View>(R.id.routeBluetooth).tap()
        // The route set from the route screen shows up in the service's audio state.
        assertEquals(CallAudioState.ROUTE_BLUETOOTH, service.callAudioState.route)
        // A manual choice sets routeOverride, and the route screen finishes itself.
        assertTrue(CallManager.getInstance().routeOverride && route.isFinishing)
        val cancel = start<AudioRouteActivity>()
        cancel.findViewById<View>(R.id.routeCancel).tap()
        assertTrue(cancel.isFinishing)
    }

    /** F02.21, F02.23: the action sheet reports its taps, pads for the navigation bar, and adds a note for the active call. */
    @Test
    fun actionSheet() {
        val screen = screen(Call.STATE_ACTIVE)
        screen.findViewById<View>(R.id.callMore).tap()
        // The more button shows the action sheet under the tag call_actions.
        val sheet = screen.supportFragmentManager.findFragmentByTag("call_actions") as ActionSheetFragment
        val heard = mutableListOf<String>()
        // Replaces the sheet's listener with a recorder that keeps the order of callbacks.
        sheet.listener = object : ActionSheetFragment.Listener {
            override fun remindMe(view: View) { heard += "remind" }
            override fun onConfirmed() { heard += "confirmed" }
            override fun onNeutralAction() { heard += "neutral" }
            override fun onSheetDismissed() { heard += "dismissed:${sheet.isConfirmed}" }
        }
        // Set true before the taps, yet the dismiss callback reads false.
        sheet.isConfirmed = true
        listOf(R.id.remindMe, R.id.sheetConfirm, R.id.sheetNeutral, R.id.sheetDismiss).forEach { sheet.requireView().tapId(it) }
        assertEquals(listOf("remind", "confirmed", "neutral", "dismissed:false"), heard)
        // A 48 px bottom navigation-bar inset must become the sheet layout's bottom padding.
        ViewCompat.dispatchApplyWindowInsets(sheet.requireView(), WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.of(0, 0, 0, 48)).build())
        assertEquals(48, sheet.binding.fullLayout.paddingBottom)
        // Add note in the sheet starts NotesActivity for the current call.
        sheet.requireView().tapId(R.id.addNote)
        assertNoteForTheCall(nextIntent(screen)!!)
    }

    /**
     * A shared check for notes opened from a call: the add action, the from-call origin, CALL_TYPE
     * 1, and one number whose digits are 5550100. Only digits are compared, so formatting
     * characters in the stored number do not matter.
     */
    private fun assertNoteForTheCall(note: Intent) {
        assertEquals(NotesActivity::class.java.name, note.component!!.className)
        assertEquals("NOTE_ADD", note.getStringExtra("NOTE_ACTION"))
        assertEquals("NOTE_FROM_CALL", note.getStringExtra("NOTE_FROM"))
        assertEquals(1, note.getIntExtra("CALL_TYPE", 0))
        assertEquals("5550100", (note.getSerializableExtra("CALL_NUMBER") as ArrayList<*>).map { (it as NotesNumberBean).number }.single()!!.filter(Char::isDigit))
    }

    /** F02.23, F02.24, F02.25: the notes bar adds a note for the call, shows the notes, and pads for the navigation bar. */
    @Test
    fun notesBar() {
        val screen = screen(Call.STATE_ACTIVE)
        val bar = screen.findViewById<View>(R.id.notesBar)
        bar.tapId(R.id.addNote)
        assertNoteForTheCall(nextIntent(screen)!!)
        bar.tapId(R.id.showNotes)
        assertNotNull(screen.supportFragmentManager.findFragmentByTag("call_notes"))
        // The notes fragment is found by type, so its binding can be read.
        val notes = screen.supportFragmentManager.fragments.filterIsInstance<app.ui.click.CallNotesFragment>().single()
        ViewCompat.dispatchApplyWindowInsets(notes.requireView(), WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.of(0, 0, 0, 30)).build())
        // A 30 px navigation-bar inset gives 30 px of bottom padding.
        assertEquals(30, notes.binding.root.paddingBottom)
    }

    /** F02.26: the call controls fade out after a while without taps, and a tap brings them back. */
    @Test
    fun controlsFadeAndReturn() {
        val screen = screen(Call.STATE_ACTIVE)
        val controls = screen.findViewById<View>(R.id.callControls)
        // After 4100 ms without taps the fade has begun (alpha below 1); 300 ms more, 4400 ms in
        // total, finishes it.
        ShadowLooper.idleMainLooper(4100, TimeUnit.MILLISECONDS)
        assertTrue(controls.alpha < 1f)
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        // The animator state is 2 once faded and 0 after a tap brings the controls back.
        assertEquals(2, screen.controlsAnimator.state)
        assertEquals(View.INVISIBLE, controls.visibility)
        // A tap anywhere on the call screen restores full alpha at once.
        screen.findViewById<View>(R.id.callScreen).tap()
        assertEquals(0, screen.controlsAnimator.state)
        assertEquals(View.VISIBLE, controls.visibility)
        assertEquals(1f, controls.alpha)
    }

    /** F02.17, F02.18, F02.19: the keypad sounds each key and sends it to the call; delete removes the last digit, close leaves the keypad. */
    @Test
    fun dialpad() {
        val screen = screen(Call.STATE_ACTIVE)
        screen.findViewById<View>(R.id.callDialpad).tap()
        // The keypad opens as a fragment under the tag dialpad.
        val pad = screen.supportFragmentManager.findFragmentByTag("dialpad") as DialpadFragment
        // Keys are the touchable Buttons, matched by their text.
        val keys = pad.requireView().touchables.filterIsInstance<Button>()
        listOf("1", "2", "3").forEach { digit -> keys.first { it.text == digit }.tap() }
        // The playDtmfTone for the last key is the second-to-last request, with one request after
        // it; the digit is the char at index 2.
        assertEquals(listOf("playDtmfTone", '3'), requests[requests.size - 2].let { listOf(it[0], it[2]) })
        // The local key sound comes from ToneGenerator and must match the last key.
        assertEquals(ToneGenerator.TONE_DTMF_3, ShadowToneGenerator.getPlayedTones().last().type())
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS)
        keys.first { it.text == app.getString(R.string.backspace) }.tap()
        // Backspace removes the last of the three digits.
        assertEquals("12", pad.digits!!.text.toString())
        pad.requireView().findViewById<View>(R.id.dialpadClose).tap()
        assertNull(screen.supportFragmentManager.findFragmentByTag("dialpad"))
        // Closing removes the fragment and clears dialpadShown.
        assertFalse(CallManager.getInstance().dialpadShown)
    }

    /** F02.22: an action sheet's link button opens its link. */
    @Test
    fun actionSheetLink() {
        val screen = screen(Call.STATE_ACTIVE)
        // A separate action-sheet class that carries a message and a link.
        main.ActionSheetFragment().apply { message = "Help"; url = "https://example.com/help" }.show(screen.supportFragmentManager, "link")
        // Lets the sheet's dialog show before its link view is looked up.
        testing.idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.action_sheet_link).tap()
        // The started activity's data must equal the sheet's url exactly.
        assertEquals("https://example.com/help", shadowOf(app).nextStartedActivity.dataString)
    }
}
