package app.restore

import app.util.AppUtils
import app.drive.SignInResult
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.backup.RestoreBackupActivity

/** Tells the user how the Drive sign-in started from the restore screen ended. */
class SignInCallback(private val activity: RestoreBackupActivity) : (Any?, Any?) -> Unit {
    override fun invoke(success: Any?, account: Any?) {
        val message = if (success == true) {
            activity.getString(R.string.drive_signed_in, (account as? SignInResult)?.account?.email ?: "")
        } else {
            activity.getString(R.string.drive_sign_in_failed)
        }
        AppUtils.showToast(activity, message)
    }
}
