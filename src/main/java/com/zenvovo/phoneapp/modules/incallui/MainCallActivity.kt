package com.zenvovo.phoneapp.modules.incallui

import android.content.Intent
import android.os.Bundle
import android.telecom.VideoProfile
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.answer.ButtonAnswerFragment
import app.ui.click.CallNotesFragment
import app.ui.events.ActionClickListener
import app.ui.events.ControlsAnimator
import com.zenvovo.phoneapp.modules.incallui.Fragments.DialpadFragment
import app.ui.handlers.DialogClickListener
import app.ui.listeners.ActionSheetFragment
import calls.CallServiceRegistry
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.fragments.NotesFragment
import com.zenvovo.phoneapp.modules.dialer.fragments.answeringpackage.SwipeUp
import com.zenvovo.phoneapp.modules.dialer.services.MyCallService
import com.zenvovo.phoneapp.modules.dialer.services.MyCallServiceSystemRingtone
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/**
 * The in-call screen: the caller, the answer buttons of the chosen answering style (ans_style)
 * while a call rings, the call controls (faded out after a while, back on a tap: keypad, audio
 * route, more actions) and the notes bar.
 * CallManager knows while it is in front, and shows the call circle while it is not.
 */
class MainCallActivity : AppCompatActivity(), ButtonAnswerFragment.Listener, SwipeUp.Listener {
    lateinit var controlsAnimator: ControlsAnimator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_call)
        val calls = CallManager.getInstance().callList
        findViewById<TextView>(R.id.callNumber).text = (calls.getIncomingCall() ?: calls.primaryCall)?.number
        controlsAnimator = ControlsAnimator(findViewById(R.id.callControls)).also { it.start() }
        findViewById<View>(R.id.callScreen).setOnClickListener(ActionClickListener(controlsAnimator, 0))
        findViewById<View>(R.id.callDialpad).setOnClickListener {
            CallManager.getInstance().dialpadShown = true
            supportFragmentManager.beginTransaction().add(R.id.dialpadContainer, DialpadFragment(), "dialpad").addToBackStack("dialpad").commit()
        }
        findViewById<View>(R.id.callAudioRoute).setOnClickListener { startActivity(Intent(this, AudioRouteActivity::class.java)) }
        findViewById<View>(R.id.callMore).setOnClickListener { ActionSheetFragment().show(supportFragmentManager, "call_actions") }
        if (savedInstanceState != null) return
        val transaction = supportFragmentManager.beginTransaction().add(R.id.notesBar, CallNotesFragment())
        if (calls.getIncomingCall() != null) {
            val swipe = JoltPreference(this).inner.getString("ans_style", "AS_MATERIAL_3") == "AS_SWIPE"
            transaction.add(R.id.answerContainer, if (swipe) SwipeUp() else ButtonAnswerFragment(), "answer")
        }
        transaction.commit()
    }

    override fun onResume() {
        super.onResume()
        CallManager.getInstance().showingInCallUi = true
        CallManager.getInstance().onInCallUiShown()
    }

    /** Shows the call notes over the call screen, or takes them away. */
    fun showNotes(show: Boolean) {
        val shown = supportFragmentManager.findFragmentByTag("call_notes")
        val transaction = supportFragmentManager.beginTransaction()
        if (show && shown == null) transaction.add(android.R.id.content, NotesFragment(), "call_notes")
        else if (!show && shown != null) transaction.remove(shown)
        transaction.commitAllowingStateLoss()
    }

    /** Answers the ringing call; an answered call counts for the after-call ad. */
    override fun onAnswer() {
        CallManager.getInstance().callList.getIncomingCall()?.telecomCall?.answer(VideoProfile.STATE_AUDIO_ONLY) ?: return
        when (val service = CallServiceRegistry.getInstance().inCallService) {
            is MyCallService -> service.callInteracted = true
            is MyCallServiceSystemRingtone -> service.callInteracted = true
        }
        supportFragmentManager.findFragmentByTag("answer")?.let { supportFragmentManager.beginTransaction().remove(it).commit() }
    }

    override fun onReject() {
        CallManager.getInstance().callList.getIncomingCall()?.telecomCall?.reject(false, null)
    }

    override fun onExtraAction() = showQuickResponses()

    override fun onSecondaryAction() = showQuickResponses()

    /** Offers the quick responses; the one picked rejects the ringing call with it as a text message. */
    private fun showQuickResponses() {
        val call = CallManager.getInstance().callList.getIncomingCall() ?: return
        val responses = ArrayList(resources.getStringArray(R.array.quick_responses).asList())
        MaterialAlertDialogBuilder(this).setItems(responses.toTypedArray(), DialogClickListener(call, responses, 1)).show()
    }

    override fun onPause() {
        CallManager.getInstance().showingInCallUi = false
        CallManager.getInstance().onInCallUiHidden()
        super.onPause()
    }
}
