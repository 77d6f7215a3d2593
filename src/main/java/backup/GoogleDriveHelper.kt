package backup

import android.app.Activity
import android.content.Context
import app.util.AppUtils
import com.google.android.gms.auth.api.signin.GoogleSignIn

/** The Google account used for Drive backups. */
class GoogleDriveHelper(private val context: Context) {
    fun isSignedIn(): Boolean = GoogleSignIn.getLastSignedInAccount(context) != null

    /**
     * Signs in with the device's Google account and records the result (DRIVE_CONNECTED,
     * account_id); [callback] gets whether it worked and the account.
     */
    fun signIn(activity: Activity, forDrive: Boolean, callback: (Any?, Any?) -> Unit) {
        val account = GoogleSignIn.getLastSignedInAccount(activity)
        AppUtils.getPreferences(activity).edit()
            .putBoolean("DRIVE_CONNECTED", account != null && forDrive)
            .putString("account_id", account?.email)
            .apply()
        callback(account != null, account)
    }
}
