/*
 * Turns a tapped troubleshoot row into its fix by matching the row's type string: a settings
 * screen, a permission request, an activity or a choice dialog. Several types act only while the
 * row's status is TS_NEEDS_AT. Some branches reach into the activity's own state, such as its
 * permission launcher, the overlay flag and the list rebuild.
 */
package activity

import android.Manifest
import android.app.role.RoleManager
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import app.dialer.util.requestWriteSettings
import app.util.AppUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.AppPerformance
import com.zenvovo.phoneapp.ui.activities.ContactSupport
import com.zenvovo.phoneapp.ui.activities.TroubleshootActivity
import com.zenvovo.phoneapp.ui.activities.TroubleshootActivity.TroubleshootData
import com.zenvovo.phoneapp.ui.activities.TroubleshootActivity.VibrationStyle
import utils.MiuiSettings

/** Row taps of the troubleshoot screen ([kind] 0): each row type opens the fix it names. */
class TroubleshootItemHandler(val activity: TroubleshootActivity, val kind: Int) : (TroubleshootData) -> Unit {
    /**
     * with(activity) makes startActivity, getString and the other unqualified calls resolve
     * against the troubleshoot screen.
     */
    override fun invoke(item: TroubleshootData) = with(activity) {
        // Types with no branch, and rows whose status needs no attention, fall through and nothing
        // happens.
        when (item.type) {
            "APP_PERFORMANCE" -> startActivity(Intent(this, AppPerformance::class.java))
            "NOTIFICATION_PERMISSION" ->
                if (item.status == "TS_NEEDS_AT") permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            "MI_DEVICE_EXTRA_PER" -> MiuiSettings.open(this)
            "CTUNES_NOT_SHOWN" -> if (item.status == "TS_NEEDS_AT") {
                // From API 29 the dialer role is requested through RoleManager; older versions
                // send the change-default-dialer intent naming this package.
                val intent = if (Build.VERSION.SDK_INT >= 29)
                    getSystemService(RoleManager::class.java).createRequestRoleIntent(RoleManager.ROLE_DIALER)
                else Intent("android.telecom.action.CHANGE_DEFAULT_DIALER").putExtra("android.telecom.extra.CHANGE_DEFAULT_DIALER_PACKAGE_NAME", packageName)
                startActivity(intent)
            }
            "WRITE_SETTINGS" -> if (item.status == "TS_NEEDS_AT") requestWriteSettings()
            "CALL_BUBBLE" -> if (!Settings.canDrawOverlays(this)) {
                // onResume finishes the job once the user is back from the overlay settings.
                awaitingOverlayPermission = true
                // The package: URI opens the overlay setting for this app only, instead of the
                // list of all apps.
                startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")))
            } else {
                // The overlay is already allowed, so the bubble is switched on here and the list
                // is rebuilt so the row shows its new state.
                AppUtils.getPreferences(this).edit().putBoolean("call_bubble", true).apply()
                buildTroubleshootList()
            }
            "VIBRATION_STYLE" -> {
                // Ids 0 and 1 are the values stored under VIBRATION_STYLE; a list position maps to
                // its id through this list.
                val styles = listOf(VibrationStyle(0, getString(R.string.vibration_on)), VibrationStyle(1, getString(R.string.vibration_off)))
                val prefs = AppUtils.getPreferences(this)
                // A missing setting counts as 0 (on); a stored id matching neither style gives -1,
                // so no choice is checked.
                val current = styles.indexOfFirst { it.id == prefs.getInt("VIBRATION_STYLE", 0) }
                MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme).setTitle(item.title)
                    .setSingleChoiceItems(styles.map { it.name }.toTypedArray(), current) { dialog, which ->
                        prefs.edit().putInt("VIBRATION_STYLE", styles[which].id).apply()
                        dialog.dismiss()
                    }.show()
            }
            "DND_FIX" -> startActivity(Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS))
            "TS_EMAIL" -> startActivity(Intent(this, ContactSupport::class.java))
        }
    }
}
