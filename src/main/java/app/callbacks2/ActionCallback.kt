/*
 * Dispatches several unrelated callbacks through one class: the target is cast to whatever type
 * each callback interface needs, and kind selects a branch only in invoke. A purchases response
 * refreshes the premium state of ContactSupport and then starts a second query for one-time
 * products, whose result goes to a DispatchCallback built with kind 4. A trimmer activity result
 * hands a video path to Backgrounds, and execute clears the UploadScheduler's event store as a
 * SynchronizationLock section. Each method assumes target has the matching type, and a wrong type
 * fails with ClassCastException.
 */
package app.callbacks2

import androidx.media3.exoplayer.analytics.AnalyticsListener as PlaybackEventListener
import android.app.Activity
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener as PurchasesListener
import com.android.billingclient.api.QueryPurchasesParams
import com.zenvovo.phoneapp.ui.activities.ContactSupport
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds
import persistence.SynchronizationLock
import androidx.media3.common.util.ListenerSet as ListenerGroup
import playerapi.DispatchCallback
import androidx.media3.common.Player as PlayerEvents
import scheduling.UploadScheduler

class ActionCallback(val target: Any, val kind: Int) :
    ListenerGroup.Event<Any>, SynchronizationLock.Section, PurchasesListener, ActivityResultCallback<Any?> {
    /**
     * The purchases here are handled with the flag true before the "inapp" query starts, so one
     * response chains into the next query. The follow-up result is delivered to DispatchCallback,
     * not back to this method.
     */
    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchaseList: List<Purchase>) {
        val b = target as ContactSupport

        b.prepare()
        b.handlePurchases(billingResult, purchaseList, true)
        b.updatePremiumState()

        val billingClient = b.billingClient

        val queryBuilder = QueryPurchasesParams.newBuilder()
        queryBuilder.setProductType("inapp")

        val params = queryBuilder.build()
        billingClient.queryPurchasesAsync(params, DispatchCallback(b, 4))
    }

    override fun onActivityResult(o: Any?) {
        val b = target as Backgrounds
        val result = o as ActivityResult
        // Any other result code, or a missing result intent, leaves the background unchanged.
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.also { data ->
                val trimmedVideoPath = data.getStringExtra("trimmed_video_path").let {
                    Uri.parse(it)
                }.toString()
                b.applyMedia("MEDIA_VIDEO", trimmedVideoPath)
            }
        }
    }

    override fun execute(): Any? {
        val b = target as UploadScheduler
        b.eventStore.cleanUp()
        // The section yields no value, so execute returns null.
        return null
    }

    override fun invoke(v: Any) {
        when (kind) {
            // Kind 0 replays the current tracks from PlaybackState's track result to each listener
            // it is invoked with.
            0 -> {
                val b = target as PlaybackState
                val cb = v as PlayerEvents.Listener
                cb.onTracksChanged(b.trackResult.tracks)
            }

            else -> {
                v as PlaybackEventListener
            }
        }
    }
}
