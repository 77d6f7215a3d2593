package app.backup

import androidx.activity.result.IntentSenderRequest
import app.util.AppUtils
import com.google.android.gms.auth.api.identity.AuthorizationResult
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.backup.GoogleDriveBackup

/**
 * The answer to a Drive authorization request from the backup screen: when the user still has to
 * agree, Google's screen is shown (its answer goes to Transactor); granted access is stored
 * (DRIVE_AUTHORIZED); a refusal is reported.
 */
class DriveAuthCallback(private val backup: GoogleDriveBackup) {
    fun onAuthorized(result: AuthorizationResult) {
        val pending = result.pendingIntent
        if (pending != null) {
            backup.authLauncher.launch(IntentSenderRequest.Builder(pending).build())
        } else {
            backup.preferenceStore.inner.edit().putBoolean("DRIVE_AUTHORIZED", true).apply()
            backup.refreshUi()
        }
    }

    fun onFailed(e: Exception) {
        AppUtils.showToast(backup, backup.getString(R.string.errCouldNotSign))
        backup.refreshUi()
    }
}
