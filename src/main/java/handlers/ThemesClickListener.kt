/*
 * Drawer handler for the theme picker: it closes the drawer and opens a single-choice dialog of
 * night modes. A pick is saved and then applied at once through AppCompatDelegate. The dialog's
 * preselected row comes from DhunUtil.
 */
package handlers

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import app.util.AppUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.utils.utilities.DhunUtil

/** Drawer "themes": picks system, light or dark mode, stored as theme_applied (read by DhunUtil). */
class ThemesClickListener(private val activity: DialerActivityv2, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.closeDrawer()
        chooseMode(activity)
    }

    companion object {
        /** Offers system, light and dark mode; the pick is stored and applied. */
        fun chooseMode(activity: Activity) {
            // modes and labels share indexes, so the tapped row index selects the matching mode.
            val modes = intArrayOf(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.MODE_NIGHT_YES)
            val labels = arrayOf(activity.getString(R.string.device_theme), activity.getString(R.string.light_mode), activity.getString(R.string.dark_mode))
            // The preselected row is the index of DhunUtil's stored mode in modes; a mode not in
            // the list gives -1, which leaves no row checked.
            MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.theme)
                .setSingleChoiceItems(labels, modes.indexOf(DhunUtil(activity).getThemeMode())) { dialog, which ->
                    AppUtils.getPreferences(activity).edit().putInt("theme_applied", modes[which]).apply()
                    // The setting is applied immediately, so AppCompat can recreate running
                    // activities in the new mode.
                    AppCompatDelegate.setDefaultNightMode(modes[which])
                    dialog.dismiss()
                }
                .show()
        }
    }
}
