/*
 * Runs one posted action chosen by kind, casting target to the type that branch needs. Kinds 0 to
 * 2 have branches, and any other kind restarts the Drive restore.
 */
package app.ui.events

import androidx.lifecycle.lifecycleScope
import app.dialer.tone.DialTonePlayer
import app.restore.RestoreScope
import com.zenvovo.phoneapp.ui.activities.backup.GoogleDriveBackup
import kotlinx.coroutines.launch

class DispatchRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                (target as ControlsAnimator).onTimeout()
            }

            1 -> {
                (target as com.google.android.material.timepicker.c_2).i()
            }

            // Does nothing when no tone generator exists.
            2 -> {
                (target as DialTonePlayer).toneGenerator?.stopTone()
            }

            else -> {
                val act = target as GoogleDriveBackup
                // The status is cleared before the coroutine starts. The coroutine runs in the
                // activity's lifecycle scope, so it is cancelled when the activity is destroyed.
                act.backupStatus().value = null
                act.lifecycleScope.launch(block = RestoreScope(act, null))
            }
        }
    }
}
