package app.actions2

import androidx.work.WorkManager
import backup.GoogleDriveHelper
import com.zenvovo.phoneapp.AppClass

/** kind 1: stops the running backup (unique work BACKUP_WORKER) and reports whether it could. */
class DriveAction(private val kind: Int, private val helper: GoogleDriveHelper, private val callback: (Boolean) -> Unit) : (GoogleDriveHelper) -> Unit {
    override fun invoke(drive: GoogleDriveHelper) {
        val app = AppClass.instance
        if (app != null) WorkManager.getInstance(app).cancelUniqueWork("BACKUP_WORKER").result.get()
        callback(app != null)
    }
}
