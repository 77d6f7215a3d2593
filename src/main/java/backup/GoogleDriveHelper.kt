package backup

import android.app.Activity
import android.content.Context
import app.calllog.ConfirmClickLambda
import app.drive.SignInResult
import app.util.AppUtils
import com.zenvovo.phoneapp.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import com.google.android.gms.auth.api.signin.GoogleSignInAccount

/** The Google account used for Drive backups. */
class GoogleDriveHelper(private val context: Context) {
    /** Where the Drive connection state is kept. */
    val preference by lazy { JoltPreference(context) }

    fun isSignedIn(): Boolean = GoogleSignIn.getLastSignedInAccount(context) != null

    /** The signed-in Google account, if any. */
    fun currentUser(): GoogleSignInAccount? = GoogleSignIn.getLastSignedInAccount(context)

    /**
     * Signs in with the device's Google account and records the result (DRIVE_CONNECTED,
     * account_id); [callback] gets whether it worked and the SignInResult (the account, or the
     * reason it failed).
     */
    fun signIn(activity: Activity, forDrive: Boolean, callback: (Any?, Any?) -> Unit) {
        val account = GoogleSignIn.getLastSignedInAccount(activity)
        AppUtils.getPreferences(activity).edit().putString("account_id", account?.email).apply()
        val error = if (account == null) activity.getString(R.string.google_sign_in_unavailable) else null
        // ConfirmClickLambda records DRIVE_CONNECTED before it runs the callback.
        ConfirmClickLambda(1, this, callback).invoke(SignInResult(account, error))
    }
}
