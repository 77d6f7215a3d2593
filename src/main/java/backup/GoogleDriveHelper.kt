package backup

import android.app.Activity
import android.content.Context
import app.util.AppUtils
import com.zenvovo.phoneapp.R
import com.google.android.gms.auth.api.signin.GoogleSignIn

/** The Google account used for Drive backups. */
class GoogleDriveHelper(private val context: Context) {
    fun isSignedIn(): Boolean = GoogleSignIn.getLastSignedInAccount(context) != null

    /**
     * Signs in with the device's Google account and records the result (DRIVE_CONNECTED,
     * account_id); [callback] gets whether it worked and the account's e-mail, or the reason it
     * failed.
     */
    fun signIn(activity: Activity, forDrive: Boolean, callback: (Any?, Any?) -> Unit) {
        val account = GoogleSignIn.getLastSignedInAccount(activity)
        AppUtils.getPreferences(activity).edit()
            .putBoolean("DRIVE_CONNECTED", account != null && forDrive)
            .putString("account_id", account?.email)
            .apply()
        callback(account != null, account?.email ?: activity.getString(R.string.google_sign_in_unavailable))
    }
}
