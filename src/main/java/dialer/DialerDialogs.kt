package dialer

import android.app.role.RoleManager
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telecom.TelecomManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.ui.activities.callstatus.CallStatusIntro

/** Fills the "make this the default phone app" dialog; its button asks the system for the dialer role. */
class DefaultDialerDialog(private val activity: DialerActivityv2, private val kind: Int) : (MaterialAlertDialogBuilder) -> Unit {
    override fun invoke(builder: MaterialAlertDialogBuilder) {
        builder.setTitle(R.string.default_dialer_title)
        builder.setMessage(R.string.default_dialer_message)
        builder.setPositiveButton(R.string.set_default) { _, _ -> requestDialerRole() }
    }

    private fun requestDialerRole() {
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.getSystemService(RoleManager::class.java).createRequestRoleIntent(RoleManager.ROLE_DIALER)
        } else {
            Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                .putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, activity.packageName)
        }
        activity.startupChecked = true
        activity.startActivity(intent)
    }
}

/**
 * Fills the dialog shown after runtime permissions were refused. Not permanent: the positive
 * button asks again. Permanently refused: it opens the app's settings. The negative button closes
 * the app, which cannot work without them.
 */
class PermissionDeniedDialog(
    private val title: String,
    private val positiveText: String,
    private val negativeText: String,
    private val activity: DialerActivityv2,
    private val permanentlyDenied: Boolean,
) : (MaterialAlertDialogBuilder) -> Unit {
    override fun invoke(builder: MaterialAlertDialogBuilder) {
        builder.setTitle(title)
        builder.setPositiveButton(positiveText) { _, _ ->
            if (permanentlyDenied) {
                DialerActivityv2.sInitialized = true
                activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName)))
            } else {
                activity.requestPermissions()
            }
        }
        builder.setNegativeButton(negativeText) { _, _ -> activity.finishAffinity() }
    }
}

/** Explains why notifications are needed before the system prompt is shown again. */
class NotificationRationaleDialog(private val activity: DialerActivityv2) : (MaterialAlertDialogBuilder) -> Unit {
    override fun invoke(builder: MaterialAlertDialogBuilder) {
        builder.setTitle(R.string.enable_notifications)
        builder.setMessage(R.string.enable_notifications_desc)
        builder.setPositiveButton(R.string.enable) { _, _ ->
            activity.activityResultLauncher.launch("android.permission.POST_NOTIFICATIONS")
        }
        builder.setNegativeButton(R.string.cancel, null)
    }
}

/** Asks the user, whose number was moved to the new call-status service, to sign in to it again. */
class CallStatusDialog(private val activity: DialerActivityv2, private val kind: Int) : (MaterialAlertDialogBuilder) -> Unit {
    override fun invoke(builder: MaterialAlertDialogBuilder) {
        builder.setTitle(R.string.menu_call_status)
        builder.setMessage(R.string.call_status_sign_in_again)
        builder.setPositiveButton(R.string.sign_in) { _, _ ->
            activity.startActivity(Intent(activity, CallStatusIntro::class.java))
        }
        builder.setNegativeButton(R.string.cancel, null)
    }
}
