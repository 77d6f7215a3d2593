/*
 * Takes a Boolean permission answer for TroubleshootActivity. On refusal it shows a dialog whose
 * positive button runs ActionInvoker(activity, 4). In either case it rebuilds the troubleshoot
 * list.
 */
package callbacks

import androidx.activity.result.ActivityResultCallback
import app.actions2.ActionInvoker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.TroubleshootActivity
import unnamed.DialogButtonListener

/** Permission results; [kind] 7: the troubleshoot screen's notification permission. */
class ActivityResultHandler(val target: Any, val kind: Int) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(granted: Boolean) {
        // The cast is unchecked: any other target type throws ClassCastException. kind is never
        // read.
        val activity = target as TroubleshootActivity
        // Refused: the permission can still be given in the app's system settings.
        if (!granted) MaterialAlertDialogBuilder(activity, R.style.AlertDialogTheme)
            .setTitle(R.string.notification_permission)
            .setMessage(R.string.permission_in_app_settings)
            .setPositiveButton(R.string.ts_open_settings, DialogButtonListener(ActionInvoker(activity, 4)))
            .setNegativeButton(R.string.settings_dismiss, null)
            .show()
        // Runs whatever the answer, right after show(), without waiting for the dialog to be
        // dismissed.
        activity.buildTroubleshootList()
    }
}
