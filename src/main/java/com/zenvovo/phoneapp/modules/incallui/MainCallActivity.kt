package com.zenvovo.phoneapp.modules.incallui

import androidx.appcompat.app.AppCompatActivity
import com.zenvovo.phoneapp.modules.dialer.fragments.NotesFragment

/** The in-call screen; CallManager knows while it is in front, and shows the call circle while it is not. */
class MainCallActivity : AppCompatActivity() {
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

    override fun onPause() {
        CallManager.getInstance().showingInCallUi = false
        CallManager.getInstance().onInCallUiHidden()
        super.onPause()
    }
}
