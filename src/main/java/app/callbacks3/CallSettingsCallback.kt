/*
 * Dialog button callback that only casts the DialogInterface argument and returns Unit. Kind 0
 * opens the system call settings from a DialerFragment; any other kind finishes DialerActivityv2
 * along with the activities below it that share its affinity.
 */
package app.callbacks3

import android.content.DialogInterface
import app.util.startActivitySafely as launchAction
import biz.ctunes.callingtunes.modules.dialer.fragments.DialerFragment
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2

class CallSettingsCallback(
    val target: Any?,
    val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> with(target as DialerFragment) {
            p1 as DialogInterface
            launchAction("android.telecom.action.SHOW_CALL_SETTINGS")
            Unit
        }

        else -> with(target as DialerActivityv2) {
            p1 as DialogInterface
            finishAffinity()
            Unit
        }
    }
}
