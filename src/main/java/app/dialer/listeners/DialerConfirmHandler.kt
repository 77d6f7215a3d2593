/*
 * Builds the system request that makes this app the default dialer and starts it from the
 * activity.
 */
package app.dialer.listeners

import android.app.role.RoleManager
import android.content.Intent
import android.os.Build
import android.telecom.TelecomManager
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2

/** Positive button of the default-dialer dialog: asks the system to make this app the phone app. */
class DialerConfirmHandler(private val activity: DialerActivityv2, private val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // From Android 10 the dialer is a role requested through RoleManager; older versions use
        // TelecomManager's change-default-dialer intent naming this package.
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.getSystemService(RoleManager::class.java).createRequestRoleIntent(RoleManager.ROLE_DIALER)
        } else {
            Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                .putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, activity.packageName)
        }
        // The flag is set before the system screen opens, recording that the startup check was
        // handled.
        activity.startupChecked = true
        activity.startActivity(intent)
    }
}
