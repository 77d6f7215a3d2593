/*
 * Serves two callbacks chosen by kind: 0 fills an alert dialog builder with a title, a message and
 * one positive button wired to DialerConfirmHandler, and any other kind takes a Play Integrity
 * standard token and starts DialerIntegrityTokenLoader with it in the activity's scope.
 */
package app.dialer.listeners

import com.google.android.play.core.integrity.StandardIntegrityManager
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import unnamed.DialogButtonListener
import app.util.AppUtils
import lifecycle.LifecycleScopeProvider
import kotlinx.coroutines.launch

class DialerDialogHandler (
    private val activity: DialerActivityv2,
    private val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val builder = p1 as AlertDialogBuilder
                // The dialog is not cancelable and has no negative button, so the back key or a
                // touch outside cannot close it and the positive button is the only one offered.
                builder.setCancelable(false)
                builder.setTitle(activity.getString(2132084260))
                builder.setMessage(activity.getString(2132084259))
                val positiveText = activity.getString(2132083539)
                val positiveAction = DialerConfirmHandler(activity, 0)
                builder.setPositiveButton(positiveText, DialogButtonListener(positiveAction))
            }
            else -> {
                val token = p1 as StandardIntegrityManager.StandardIntegrityToken
                AppUtils.log("Integrity Token received")
                LifecycleScopeProvider.scopeOf(activity).launch(
                    block = DialerActivityv2.DialerIntegrityTokenLoader(activity, token, null)
                )
            }
        }
    }
}
