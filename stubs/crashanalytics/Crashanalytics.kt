// Stand-ins for Firebase Crashlytics' AnalyticsDeferredProxy and its analytics listener (not
// served here): where breadcrumbs and events go once the analytics connector is available.
package crashanalytics

import analyticsevents.EventLogger
import breadcrumbs.BreadcrumbHandler
import connector.AnalyticsHub

class AnalyticsListener : AnalyticsHub.Listener {
    @JvmField var breadcrumbReceiver: BreadcrumbHandler? = null
    @JvmField var eventLogger: EventLogger? = null

    override fun onMessageTriggered(id: Int, extras: android.os.Bundle?) {
        breadcrumbReceiver?.handleBreadcrumb("\$A\$:" + (extras?.getString("name") ?: id.toString()))
    }
}

class AnalyticsBridge {
    @JvmField val pendingBreadcrumbHandlers: MutableList<BreadcrumbHandler> = ArrayList()
    @JvmField var breadcrumbSource: BreadcrumbHandler? = null
    @JvmField var eventLogger: EventLogger? = null
}
