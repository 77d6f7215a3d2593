package app.dialer.listeners

import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.backup.GoogleDriveBackup

/** kind 4: the backup has been stopped; the screen says so and allows a new backup. */
class BackupCallbackLambda(private val backup: GoogleDriveBackup, private val kind: Int) : (Boolean) -> Unit {
    override fun invoke(stopped: Boolean) {
        backup.runOnUiThread {
            backup.setBackupRunning(false)
            backup.binding.statusText.setText(if (stopped) R.string.backup_stopped else R.string.backup_not_stopped)
        }
    }
}
