/*
 * Sends the user to the permission screen of MIUI's security center, falling back to the app
 * details screen, then records in the app preferences that it was opened.
 */
package utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** Opens MIUI's extra-permissions screen for this app, or the app's system settings where MIUI's is missing. */
object MiuiSettings {
    @JvmStatic
    fun open(activity: Activity) {
        val miui = Intent("miui.intent.action.APP_PERM_EDITOR")
            .setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
            .putExtra("extra_pkgname", activity.packageName)
        try {
            activity.startActivity(miui)
        } catch (e: Exception) {
            // Devices lacking the MIUI editor throw on launch and get the standard app details
            // screen instead.
            activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName)))
        }
        app.util.AppUtils.getPreferences(activity).edit().putBoolean("MI_PERMISSION_OPND", true).apply()
    }
}
