// Stand-ins for Firebase Crashlytics' analytics bridge pieces (not served here): the origin
// event logger, the blocking logger that wraps it and the breadcrumb receiver.
package analyticsevents

import android.os.Bundle
import breadcrumbs.BreadcrumbHandler
import connector.AnalyticsHub
import java.util.concurrent.TimeUnit

fun interface EventLogger {
    fun logEvent(name: String, params: Bundle?)
}

class OriginEventLogger(private val hub: AnalyticsHub) : EventLogger {
    override fun logEvent(name: String, params: Bundle?) = hub.logEvent("clx", name, params ?: Bundle())
}

class BlockingEventLogger(private val logger: EventLogger, val unit: TimeUnit) : EventLogger {
    override fun logEvent(name: String, params: Bundle?) = logger.logEvent(name, params)
}

class BreadcrumbReceiver : BreadcrumbHandler {
    private val handlers = ArrayList<BreadcrumbHandler>()

    fun addHandler(handler: BreadcrumbHandler) {
        handlers.add(handler)
    }

    override fun handleBreadcrumb(breadcrumb: String) = handlers.forEach { it.handleBreadcrumb(breadcrumb) }
}
