package app.restore

import android.content.Intent
import com.zenvovo.phoneapp.ui.activities.backup.GoogleDriveBackup
import com.zenvovo.phoneapp.ui.activities.backup.RestoreBackupActivity
import kotlinx.coroutines.CoroutineScope

/** Starts a restore from the backup screen: signed in, the restore screen opens; else the sign-in runs first. */
class RestoreScope(private val activity: GoogleDriveBackup, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (activity.driveHelper.isSignedIn()) activity.startActivity(Intent(activity, RestoreBackupActivity::class.java))
        else activity.signInToDrive()
    }
}
