package callbacks

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.util.AppUtils
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2

/** The notification permission was answered: the main screen's notification card follows it. */
class NotificationPermissionResult(private val activity: DialerActivityv2, private val kind: Int) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(granted: Boolean) = activity.refreshNotificationLayout()
}

/** The in-app update flow ended; a refusal or failure is logged (the update card stays). */
class UpdateFlowResult(private val activity: DialerActivityv2, private val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) AppUtils.log("Update flow failed! Result code: " + result.resultCode)
    }
}
