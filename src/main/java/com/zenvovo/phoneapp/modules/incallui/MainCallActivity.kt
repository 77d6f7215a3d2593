package com.zenvovo.phoneapp.modules.incallui

import androidx.appcompat.app.AppCompatActivity

/** The in-call screen; CallManager knows while it is in front. */
class MainCallActivity : AppCompatActivity() {
    override fun onResume() {
        super.onResume()
        CallManager.getInstance().showingInCallUi = true
    }

    override fun onPause() {
        CallManager.getInstance().showingInCallUi = false
        super.onPause()
    }
}
