/*
 * Suspend lambda that ignores its scope and starts a Google Drive sign-in for the activity,
 * reporting the outcome to SignInCallback.
 */
package app.restore

import com.zenvovo.phoneapp.ui.activities.backup.RestoreBackupActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Initiates a sign-in request to Google Drive.
 */
class SignInCoroutine(private val activity: RestoreBackupActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.googleDriveHelper().signIn(activity, true, SignInCallback(activity))
    }
}
