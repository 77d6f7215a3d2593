package notify

import android.view.View
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2

/** Notification card button: asks for the notification permission. */
class EnableNotificationsClickListener(private val activity: DialerActivityv2, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = activity.checkNotificationPermission()
}
