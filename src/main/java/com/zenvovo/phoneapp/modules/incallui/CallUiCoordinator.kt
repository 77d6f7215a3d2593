package com.zenvovo.phoneapp.modules.incallui

import android.content.Context

/** Decides when the in-call screen comes up: a new call opens it unless it is already showing. */
class CallUiCoordinator(
    private val context: Context,
    private val presenter: InCallPresenter,
    private val audioHelper: CallAudioHelper,
) {
    fun onCallAdded(manager: CallManager) {
        if (!manager.isShowingInCallUi()) manager.showInCall(false, manager.inCallState != CallManager.InCallState.INCOMING)
    }
}
