package app.dialer.listeners

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2

/**
 * Positive button of the refused-permissions dialog: asks again, or, when a permission was refused
 * for good, opens the app's settings page.
 */
class DialerDismissHandler(private val activity: DialerActivityv2, private val permanentlyDenied: Boolean) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        if (permanentlyDenied) {
            DialerActivityv2.sInitialized = true
            activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName)))
        } else {
            activity.requestPermissions()
        }
    }
}
