/*
 * Forwards billing, preference, topic and player events to one stored owner, cast per method. The
 * topic continuation is the "U" counterpart of the "S" subscription in ModelFileConsumer. It
 * enqueues the operation, calls process, and returns the task from the enqueue.
 */
package app.callbacks

import androidx.preference.Preference
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener as PurchasesListener
import com.android.billingclient.api.BillingResult
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import androidx.media3.common.util.ListenerSet as ListenerList
import messaging.TopicOperation
import messaging.TopicSubscriber
import playerevents.PlayerListener

class PurchaseCallback(
    @JvmField val owner: Any,
    kind: Int
) : ListenerList.Event<Any?>, SuccessContinuation<Any?, Void>, Preference.OnPreferenceClickListener, PurchasesListener {

    override fun onQueryPurchasesResponse(p0: BillingResult, p1: List<Purchase>) {
        val s = owner as JoltProPackages
        // Passes the response and purchases on, with false as the third argument of
        // handlePurchases.
        s.handlePurchases(p0, p1, false)
    }

    override fun onPreferenceClick(p0: Preference): Boolean {
        // Uses the same SettingsFragment click handler as MultiCallback and MenuActionHandler.
        return SettingsFragment.handlePreferenceClick(owner as SettingsFragment, p0)
    }

    override fun then(p0: Any?): Task<Void> {
        val topic = owner as String
        val installationId = p0 as TopicSubscriber
        val task = installationId.enqueue(TopicOperation("U", topic))
        installationId.process()
        return task
    }

    override fun invoke(p1: Any) {
        // Dispatch step: the owner status is handed to each PlayerListener this is invoked with.
        val status = owner as PlayerStatus
        (p1 as PlayerListener).onPlayerStatus(status)
    }

}
