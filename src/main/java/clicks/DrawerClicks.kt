package clicks

import android.content.Intent
import android.view.View
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.ui.activities.backup.GoogleDriveBackup

/** Drawer "backup": the Google Drive backup screen. */
class BackupClickListener(private val activity: DialerActivityv2, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.closeDrawer()
        activity.startActivity(Intent(activity, GoogleDriveBackup::class.java))
    }
}

/** Drawer logo: back to the main screen (closes the drawer). */
class LogoClickListener(private val activity: DialerActivityv2, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = activity.closeDrawer()
}

/** Selection mode on a list hides the bottom bar; leaving it shows it again. */
class SelectionModeObserver(private val activity: DialerActivityv2, private val kind: Int) : (Boolean?) -> Unit {
    override fun invoke(selecting: Boolean?) = activity.updateToolbar(selecting != true)
}
