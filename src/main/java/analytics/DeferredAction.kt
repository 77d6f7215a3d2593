package analytics

import android.view.View
import com.zenvovo.phoneapp.ui.activities.SubscriptionsActivity

/**
 * Kind 4 (the only kind the code builds): runs after the subscription rows were added; the list is
 * shown in place of the error text and the number of rows is logged.
 */
class DeferredAction(val kind: Int, val target: Any, val payload: Any) : Runnable {
    override fun run() {
        val activity = target as SubscriptionsActivity
        activity.binding.errorText.visibility = View.GONE
        activity.binding.purchasesLayout.visibility = View.VISIBLE
        app.util.AppUtils.log("Subscriptions shown: ${(payload as List<*>).size}")
    }
}
