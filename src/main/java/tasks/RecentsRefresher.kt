package tasks

import calllog.CallLogCache
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2

/** The call log changed: the cached calls are dropped, recents reload and the missed-calls badge is redrawn. */
class RecentsRefresher(private val activity: DialerActivityv2, private val kind: Int) : Runnable {
    override fun run() {
        CallLogCache.clear(activity)
        activity.navHistoryRepo.reloadCallLogs()
        activity.updateMissedCalls()
    }
}
