/*
 * Acts on a confirmed dialog button, dispatching on kind with target cast to the matching screen.
 * Depending on kind, it opens the exact-alarm settings page, saves the selected video category, or
 * clears a contact screen's loading state.
 */
package app.ui.handlers

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.provider.Settings
import prefs.CallScreenPrefs
import app.ui.sheets.ContactFragment
import app.util.AppUtils
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.callmanagement.activities.ManageProfileActivity
import com.zenvovo.phoneapp.ui.activities.background.AddCategoriesVideos

class DialogConfirmAction(val target: Any, val kind: Int) : Function1<DialogInterface, Unit> {

    override fun invoke(dialog: DialogInterface) {
        when (kind) {
            0 -> {
                val activity = target as ManageProfileActivity
                val intent = Intent()
                // The exact-alarm settings action only exists from API 31, hence the version
                // check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) intent.action = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
                activity.startActivity(intent)
            }
            1 -> {
                val activity = target as AddCategoriesVideos
                // With no category selected, nothing is saved, no toast is shown and the screen
                // stays open.
                if (activity.selectedCategory().isNotEmpty()) {
                    CallScreenPrefs.apply {
                        val config = getConfig()
                        // The config is read, changed and passed back to saveConfig in one block,
                        // so the new category is written together with the rest of the loaded
                        // config.
                        config.setTypeCategory(activity.selectedCategory())
                        saveConfig(config, true)
                    }
                    AppUtils.showToast(activity, activity.getString(R.string.done_category))
                    activity.finish()
                }
            }
            else -> {
                val fragment = target as ContactFragment
                fragment.setLoading(false)
            }
        }
    }
}
