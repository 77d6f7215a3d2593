package updates

import app.util.AppUtils
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2

/** Creates the activity's update manager on first use. */
class AppUpdateManagerProvider(private val activity: DialerActivityv2, private val kind: Int) : () -> AppUpdateManager {
    override fun invoke(): AppUpdateManager = AppUpdateManagerFactory.create(activity)
}

/** The store knows of a newer version: the drawer shows the update card. */
class UpdateInfoCallback(private val activity: DialerActivityv2, private val kind: Int) : (AppUpdateInfo) -> Unit {
    override fun invoke(info: AppUpdateInfo) {
        val available = info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
        activity.homeContent?.cardAppUpdate?.let { AppUtils.beVisibleIf(it, available) }
    }
}
