package com.zenvovo.phoneapp.modules.incallui

import androidx.appcompat.app.AppCompatActivity

/** The in-call screen; CallManager knows while it is in front, and shows the call circle while it is not. */
class MainCallActivity : AppCompatActivity() {
    override fun onResume() {
        super.onResume()
        CallManager.getInstance().showingInCallUi = true
        CallManager.getInstance().onInCallUiShown()
    }

    override fun onPause() {
        CallManager.getInstance().showingInCallUi = false
        CallManager.getInstance().onInCallUiHidden()
        super.onPause()
    }
}
