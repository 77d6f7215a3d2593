/*
 * Routes clicks from several screens through one listener: kind picks the branch, and target is
 * cast to the screen type that branch expects. Kind 0 clears the dialer input and may open search,
 * kind 1 deletes one dialpad digit, kind 2 runs the backup flow behind a purchase check, and any
 * other kind logs a cancel event and dismisses an InfoSheet. If the target does not match the
 * kind, the cast throws ClassCastException on click.
 */
package app.callbacks3

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.backup.DriveAuthCallback
import app.dialer.listeners.AnalyticsEvent
import app.util.formatPhoneNumber
import app.ui.sheets.InfoSheet
import app.util.btvals
import app.util.logEvent
import notifications.WorkScheduler
import biz.ctunes.callingtunes.modules.dialer.fragments.DialerFragment
import com.zenvovo.phoneapp.AppClass
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.background.BackupWorker
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.modules.incallui.Fragments.DialpadFragment
import com.zenvovo.phoneapp.ui.activities.backup.GoogleDriveBackup
import kotlinx.coroutines.launch

class ActionClickListener(
    val target: Any?,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> with(target as DialerFragment) {
                binding.numberInput.setText(null)
                // The input is always cleared; navigation to search happens only when the fragment
                // is hosted by DialerActivityv2.
                if (activity is DialerActivityv2) {
                    findNavController().navigate(R.id.action_dialerFragment_to_searchFragment, null, null)
                }
            }

            1 -> with(target as DialpadFragment) {
                // Removes the last entered digit
                try {
                    // Drops the last character, then reformats the rest. For example, '12345'
                    // becomes formatPhoneNumber('1234') with the cursor at 4, the length before
                    // formatting. Any exception, such as a null digits field, is caught and
                    // printed rather than thrown.
                    val phStr = digits!!.text.toString()
                    if (phStr.isNotEmpty()) {
                        val newStr =
                            phStr.substring(0, phStr.length - 1)
                        if (newStr != phStr) {
                            digits!!.setText(formatPhoneNumber(newStr))
                            digits?.setSelection(newStr.length)
                        }
                    }
                    Result.success(Unit)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Result.failure<Unit>(e)
                }
            }

            2 -> with(target as GoogleDriveBackup) {
                // Any non-empty stored value counts as purchased; a missing app instance or
                // missing key gives an empty string, which counts as not purchased.
                val purchased = (AppClass.instance?.btvals
                    ?.getString("is_user_purchased", "")
                    ?: "").length > 0
                if (!purchased) {
                    logEvent(AnalyticsEvent("PRO_FROM_BACKUP_PAGE", 2))
                    showProScreen(2132082847, null)
                }
                if (purchased) {
                    // Sign-in comes first. The backup is enqueued only when already signed in and
                    // DRIVE_AUTHORIZED is true; otherwise authorization is requested.
                    if (!driveHelper.isSignedIn()) {
                        lifecycleScope.launch {
                            signInToDrive()
                        }
                    } else {
                        if (preferenceStore.inner.getBoolean("DRIVE_AUTHORIZED", false)) {
                            showBackupStarted()
                            WorkScheduler.enqueueOnce(BackupWorker::class.java, "BACKUP_WORKER")
                        } else {
                            showAuthorizing()
                            // The authorization result is handled by a DriveAuthCallback bound to
                            // this screen.
                            driveHelper.authorize(DriveAuthCallback(this))
                        }
                    }
                }
            }

            else -> with(target as InfoSheet) {
                logEvent(AnalyticsEvent("CS_SHARE_CANCELLED", 2))
                dismiss()
            }
        }
    }
}
