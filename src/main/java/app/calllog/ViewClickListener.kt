/*
 * A shared click listener that branches on kind and casts target to the screen that kind belongs
 * to. Depending on kind, it opens the full dialer and closes the current screen, logs an event and
 * opens a blog page, or forwards to a reminder sheet's callback. The other kinds open backup
 * restore, place a call from a single selected note, or launch ringtone settings with the current
 * call-screen configuration.
 */
package app.calllog

import android.content.Intent
import android.view.View
import app.callbacks.Analytics
import app.dialer.listeners.AnalyticsEvent
import reminders.ReminderFragment as ReminderSheet
import app.util.AppUtils
import app.dialer.util.placeCall
import prefs.CallScreenPrefs
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.ui.activities.backup.GoogleDriveBackup
import com.zenvovo.phoneapp.ui.activities.backup.RestoreBackupActivity
import com.zenvovo.phoneapp.ui.activities.notes.NotesActivity
import com.zenvovo.phoneapp.ui.activities.sounds.RingtoneSettingActivity
import com.zenvovo.phoneapp.ui.fragments.CustomizeCallScreen
import biz.ctunes.callingtunes.modules.dialer.activities.OnlyDialerActivity

class ViewClickListener(
    val target: Any?,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val activity = target as OnlyDialerActivity
                val requestCode = OnlyDialerActivity.REQUEST_CODE
                activity.startActivity(Intent(activity, DialerActivityv2::class.java))
                // Finishing here removes the current screen, so back navigation from the dialer
                // does not return to it.
                activity.finish()
            }

            1 -> {
                val activityv2 = target as DialerActivityv2
                val sInitialized = DialerActivityv2.sInitialized
                AppUtils.logEvent(AnalyticsEvent("Blog_Clicked", 2))
                AppUtils.openUrl(activityv2, "https://blog.dialer-app.example/")
            }

            2 -> {
                val sheet = target as ReminderSheet
                val requestCode = ReminderSheet.REQUEST_CODE
                // Nothing happens when the sheet has no callback set.
                sheet.callback?.onAction()
            }

            3 -> {
                val backup = target as GoogleDriveBackup
                val requestCode = GoogleDriveBackup.REQUEST_CODE
                backup.startActivity(Intent(backup, RestoreBackupActivity::class.java))
            }

            4 -> {
                val activity = target as NotesActivity
                val requestCode = NotesActivity.REQUEST_CODE
                // A call is placed only when exactly one item is selected, using that item's
                // number.
                if (activity.selection.selectedItems.isNotEmpty() && activity.selection.selectedItems.size == 1) {
                    Analytics.logEvent("NR_ACTION_CALL_FROM_VIEW", 2)
                    activity.placeCall(
                        activity.selection.selectedItems.first().number
                    )
                }
            }

            else -> {
                val customize = target as CustomizeCallScreen
                val requestCode = CustomizeCallScreen.REQUEST_CODE
                val currentConfig = CallScreenPrefs.getConfig()
                val intent = Intent(customize.requireActivity(), RingtoneSettingActivity::class.java)
                intent.putExtra("RINGING_TYPE", currentConfig.ringingType)
                intent.putExtra("RINGTONE_PATH", currentConfig.ringingMediaPath)
                // A video path is sent only when the configured media type is MEDIA_VIDEO, and
                // otherwise the extra holds an empty string.
                intent.putExtra(
                    "VIDEO_PATH",
                    if (currentConfig.mediaType == "MEDIA_VIDEO") currentConfig.mediaPath else ""
                )
                // The intent goes through the fragment's activity-result launcher, so the result
                // returns to CustomizeCallScreen.
                customize.ringtoneLauncher.launch(intent)
            }
        }
    }
}
