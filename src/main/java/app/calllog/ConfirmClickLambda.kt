/*
 * Runs the follow-up after a user choice. Kind 0 unblocks a tapped blocked entry from a dialog
 * button and reloads the blocked list. Any other kind records the outcome of a drive sign-in and
 * forwards it to a two-argument callback.
 */
package app.calllog

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import app.blocked.BlockedNumbersAdapter
import app.dialer.util.unblockNumber
import app.drive.SignInResult
import backup.GoogleDriveHelper
import biz.ctunes.callingtunes.modules.dialer.activities.BlockedActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ConfirmClickLambda(val kind: Int, val target: Any?, val extra: Any?) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        return when (kind) {
            0 -> {
                val activity = target as BlockedActivity
                val clicked = extra as BlockedNumbersAdapter.Clicked
                // The dialog argument is only type-checked and is not otherwise used.
                o as DialogInterface
                activity.unblockNumber((clicked as BlockedNumbersAdapter.Clicked.Item).entry.number)
                // Reload the blocked list in the background
                val viewModel = activity.viewModel
                // The reload runs on the IO dispatcher inside the view model's scope, so it is
                // cancelled if that scope is cleared.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.loadBlockedNumbers()
                }
                Unit
            }

            else -> {
                val helper = target as GoogleDriveHelper
                @Suppress("UNCHECKED_CAST")
                val callback = extra as (Any?, Any?) -> Any?
                val result = o as SignInResult
                // Any non-null error counts as failure. The connected flag is stored before the
                // callback receives the boolean and the raw result.
                val failed = result.error != null
                val preference = helper.preference
                if (failed) {
                    preference.setDriveConnected(false)
                    callback(false, result)
                } else {
                    preference.setDriveConnected(true)
                    callback(true, result)
                }
                Unit
            }
        }
    }
}
