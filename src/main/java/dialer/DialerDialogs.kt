package dialer

import android.content.Intent
import app.callbacks.CancelDialogCallback
import app.dialer.listeners.DialerDismissHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.ui.activities.callstatus.CallStatusIntro
import unnamed.ClickHandlerListener
import unnamed.DialogButtonListener

/**
 * Fills the dialog shown after runtime permissions were refused. Not permanent: the positive
 * button asks again. Permanently refused: it opens the app's settings. The negative button closes
 * the app, which cannot work without them.
 */
class PermissionDeniedDialog(
    private val title: String,
    private val positiveText: String,
    private val negativeText: String,
    private val activity: DialerActivityv2,
    private val permanentlyDenied: Boolean,
) : (MaterialAlertDialogBuilder) -> Unit {
    override fun invoke(builder: MaterialAlertDialogBuilder) {
        builder.setTitle(title)
        builder.setPositiveButton(positiveText, DialogButtonListener(DialerDismissHandler(activity, permanentlyDenied)))
        builder.setNegativeButton(negativeText, ClickHandlerListener(CancelDialogCallback(activity, 1)))
    }
}

/** Asks the user, whose number was moved to the new call-status service, to sign in to it again. */
class CallStatusDialog(private val activity: DialerActivityv2, private val kind: Int) : (MaterialAlertDialogBuilder) -> Unit {
    override fun invoke(builder: MaterialAlertDialogBuilder) {
        builder.setTitle(R.string.menu_call_status)
        builder.setMessage(R.string.call_status_sign_in_again)
        builder.setPositiveButton(R.string.sign_in) { _, _ ->
            activity.startActivity(Intent(activity, CallStatusIntro::class.java))
        }
        builder.setNegativeButton(R.string.cancel, null)
    }
}
