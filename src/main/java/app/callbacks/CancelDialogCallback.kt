package app.callbacks

import android.app.Activity

/** Negative button of the main screen's required-permission dialogs (kind 1, the only kind built): closes the app. */
class CancelDialogCallback(private val activity: Activity, private val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        activity.finishAffinity()
    }
}
