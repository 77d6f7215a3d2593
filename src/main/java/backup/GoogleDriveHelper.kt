package backup

import android.app.Activity
import android.content.Context
import com.google.api.client.http.FileContent
import com.google.api.services.drive.Drive
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import ka.BackupState
import app.backup.DriveAuthCallback
import app.calllog.ConfirmClickLambda
import authapi.AuthorizationOptions
import com.google.android.gms.internal.auth_api.zbz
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

    /** Asks Google for access to the app's Drive folder; [callback] gets the answer. */
    fun authorize(callback: DriveAuthCallback) {
        zbz(context, AuthorizationOptions()).authorize(listOf("https://www.googleapis.com/auth/drive.appdata"))
            .addOnSuccessListener(callback::onAuthorized)
            .addOnFailureListener(callback::onFailed)
    }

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

    /**
     * The Drive API of the signed-in account, or null while nobody is signed in. Its server is
     * Google's unless the setting DRIVE_ROOT_URL names another.
     */
    val drive: Drive?
        get() = currentUser()?.let {
            Drive.Builder(NetHttpTransport(), GsonFactory.getDefaultInstance(), null)
                .setRootUrl(preference.inner.getString("DRIVE_ROOT_URL", null) ?: Drive.DEFAULT_ROOT_URL)
                .setApplicationName(context.getString(R.string.app_name)).build()
        }

    /** Uploads the backup archive at [path] to the app's Drive folder; [onProgress] gets 0 to 100. */
    fun uploadBackup(path: String, onProgress: (Any?) -> Any?): BackupState {
        val service = drive ?: return BackupState(false, context.getString(R.string.backup_no_drive_access))
        return try {
            val file = java.io.File(path)
            val metadata = com.google.api.services.drive.model.File().setName(file.name).setParents(listOf("appDataFolder"))
            val upload = service.files().create(metadata, FileContent("application/zip", file))
            upload.mediaHttpUploader.setProgressListener { onProgress((it.progress * 100).toInt()) }
            upload.execute()
            BackupState(true, context.getString(R.string.backup_completed))
        } catch (e: Exception) {
            BackupState(false, e.message ?: context.getString(R.string.backup_and_restore_failed))
        }
    }

    /** Downloads the Drive file [fileId] into the cache; [onProgress] gets 0 to 100. Null without Drive access or on failure. */
    fun downloadFile(fileId: String, onProgress: (Int) -> Unit): java.io.File? {
        val service = drive ?: return null
        return try {
            val target = java.io.File(context.cacheDir, "restore.zip")
            val download = service.files().get(fileId)
            download.mediaHttpDownloader.setProgressListener { onProgress((it.progress * 100).toInt()) }
            target.outputStream().use { download.executeMediaAndDownloadTo(it) }
            target
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
