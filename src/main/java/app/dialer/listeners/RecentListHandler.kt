package app.dialer.listeners

import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2

/** Applies the recents list style (RECENT_LIST_STYLE) and reloads the list. */
class RecentListHandler(private val activity: DialerActivityv2) {
    fun applyStyle() {
        activity.navHistoryRepo.recentListStyle.value =
            activity.preferences().inner.getString("RECENT_LIST_STYLE", "RECENT_STYLE_DEFAULT")
    }

    fun refresh() = activity.navHistoryRepo.reloadCallLogs()
}
