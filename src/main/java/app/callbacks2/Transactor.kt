/*
 * Gathers more callbacks, each casting target to one type; kind is read only in onActivityResult.
 * The main path is the subscriptions response. Purchases are appended to SubscriptionsActivity,
 * each one's JSON is parsed and paired with the pending product of the same id, and a product row
 * is inflated and bound per pair. A DeferredAction then receives the full list, and an empty
 * result shows an error. The other methods convert FLAC time to a sample index, request contacts
 * permission, finish Drive authorization, report a player error, and load both remote settings
 * caches before activation.
 */
package app.callbacks2

import analytics.DeferredAction
import android.Manifest
import android.app.Activity
import android.net.Uri
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.dialer.listeners.AnalyticsEvent
import authapi.AuthorizationOptions
import billing.PackageItem
import common.ServiceBindTracker
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener as PurchasesListener
import com.google.android.gms.internal.auth_api.zbz
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.Gson
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.JoltPurchase
import com.zenvovo.phoneapp.data.model.ProductAndSku
import com.zenvovo.phoneapp.ui.activities.SubscriptionsActivity
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds
import com.zenvovo.phoneapp.ui.activities.backup.GoogleDriveBackup
import com.karumi.dexter.Dexter
import config.RemoteSettings
import continuations.ActivationContinuation
import databinding.ProductItemBinding
import extractor.SearchSeeker
import androidx.media3.extractor.FlacStreamMetadata as StreamMetadata
import jolt.pro.handlers.PurchaseViewBinder
import androidx.media3.common.util.ListenerSet as ListenerGroup
import androidx.media3.common.util.Util as TimeUtil
import androidx.media3.common.Player as PlayerEvents
import results.ResultHandler
import app.util.AppUtils

class Transactor(val target: Any, val kind: Int) :
    ListenerGroup.Event<Any>, SearchSeeker.TimestampConverter, ResultHandler, SuccessContinuation<Void?, Any?>,
    PurchasesListener, ActivityResultCallback<Any?> {
    /**
     * Maps a time in microseconds to a sample index clamped to 0..totalSamples-1. Example: 2000000
     * µs at 44100 Hz gives 88200, and a negative time gives 0.
     */
    override fun toTargetTime(l: Long): Long {
        val b = target as StreamMetadata
        return TimeUtil.constrainValue((l * b.sampleRate) / 1000000L, 0L, b.totalSamples - 1)
    }

    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchaseList: List<Purchase>) {
        val b = target as SubscriptionsActivity

        b.prepare()
        val subscriptions = b.subscriptions
        // The list is appended to, so entries from earlier responses stay in it.
        subscriptions.addAll(purchaseList)

        b.prepare()
        val pendingItems = b.pendingItems
        AppUtils.log("All SKUS : $pendingItems")
        AppUtils.log("All Purchases : $subscriptions")

        if (subscriptions.isNotEmpty()) {
            val fullDetail = ArrayList<ProductAndSku>()
            val gson = Gson()
            for (purchase in subscriptions) {
                // The non-null assertion throws if Gson yields null for a purchase's original
                // JSON.
                val item = gson.fromJson((purchase as Purchase).originalJson, JoltPurchase::class.java)!!
                // Products are matched by product id. With no match, the pair holds a null sku,
                // and the row later shows the default subscription cost text.
                val sku = pendingItems
                    .find { skuDetails -> (skuDetails as PackageItem).productId == item.productId } as PackageItem?
                fullDetail.add(ProductAndSku(item, sku))
            }
            AppUtils.log("Full Detail Size : ${fullDetail.size} And Data : $fullDetail")
            if (fullDetail.isNotEmpty()) {
                for (detail in fullDetail) {
                    // Inflating with a null parent defers layout params until the row is attached
                    // elsewhere.
                    val productItem = b.layoutInflater.inflate(R.layout.product_item, null, false)
                    // id of the view that is looked up, reported if it is missing
                    var missingId = R.id.productDuration
                    // Required children are looked up in turn, and missingId is advanced before
                    // each lookup so a failure names the absent view. Example: with
                    // productDuration and productIcon present but subTitle absent, the exception
                    // names subTitle.
                    val productDuration = ServiceBindTracker.findChildViewById(productItem, missingId) as TextView?
                    if (productDuration != null) {
                        missingId = R.id.productIcon
                        val productIcon = ServiceBindTracker.findChildViewById(productItem, missingId) as ImageView?
                        if (productIcon != null) {
                            missingId = R.id.subTitle
                            val subTitle = ServiceBindTracker.findChildViewById(productItem, missingId) as TextView?
                            if (subTitle != null) {
                                val bn = ProductItemBinding(
                                    productItem as LinearLayout, productDuration, productIcon, subTitle, 1
                                )
                                val skuDetails = detail.skuDetails
                                val title = skuDetails?.packageName ?: b.getString(R.string.default_subscription_cost)
                                subTitle.text = title

                                // A purchase with no purchase time passes null into the "since"
                                // text.
                                val time = detail.purchase.purchaseTime?.let {
                                    AppUtils.formatDate(it, "dd MMM yyyy")
                                }
                                productDuration.text = b.getString(R.string.sub_since, time)

                                // Binding is posted to the purchases layout, so it runs after this
                                // callback returns, on that view's thread.
                                b.binding.purchasesLayout.post(PurchaseViewBinder(b, detail, bn))
                                // Skips the throw below, which is reached only when a required
                                // child view is missing.
                                continue
                            }
                        }
                    }
                    val resourceName = productItem.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                // Once every row is queued, the full list is posted to the container with kind 4.
                b.binding.container.post(DeferredAction(4, b, fullDetail))
            } else {
                val error = b.getString(R.string.errCouldNotFetchProducts)
                b.showError(error)
            }
        } else {
            // No purchases at all gives the same error as an empty detail list.
            val error = b.getString(R.string.errCouldNotFetchProducts)
            b.showError(error)
        }
    }

    override fun onActivityResult(o: Any?) {
        val b = target
        when (kind) {
            // Kind 6 takes a picked contact URI, which may be null, and asks for READ_CONTACTS
            // before the listener uses it. onSameThread makes Dexter deliver the result on the
            // calling thread.
            6 -> {
                val uri = o as Uri?
                val backgrounds = b as Backgrounds

                Dexter.withContext(backgrounds)
                    .withPermission(Manifest.permission.READ_CONTACTS)
                    .withListener(Backgrounds.ContactsPermissionListener(uri, backgrounds))
                    .onSameThread()
                    .check()
            }

            else -> {
                // Any kind other than 6 handles a Google Drive authorization result.
                val result = o as ActivityResult
                val googleDriveBackup = b as GoogleDriveBackup
                if (result.resultCode == Activity.RESULT_OK) {
                    result.data?.also { data ->
                        val authorizationResult =
                            zbz(googleDriveBackup, AuthorizationOptions()).getAuthorizationResultFromIntent(data)
                        // A non-null pending intent means user consent is still required, so this
                        // path reports a sign-in failure instead of enabling backup.
                        if (authorizationResult.pendingIntent != null) {
                            AppUtils.showToast(
                                googleDriveBackup,
                                googleDriveBackup.getString(R.string.errCouldNotSign)
                            )
                        } else {
                            // Backup is marked enabled first, then the event is logged and the UI
                            // and view model are refreshed.
                            googleDriveBackup.getPrefs().setBackupEnabled(true)
                            AppUtils.logEvent(AnalyticsEvent("BACKUP_ENABLED", 2))
                            googleDriveBackup.refreshUi()
                            googleDriveBackup.getBackupViewModel().refresh()
                        }
                    }
                } else {
                    // A cancelled or failed result shows the sign-in error. An OK result without
                    // data shows nothing.
                    AppUtils.showToast(
                        googleDriveBackup,
                        googleDriveBackup.getString(R.string.errCouldNotSign)
                    )
                }
            }
        }
    }

    override fun invoke(o: Any) {
        val b = target as PlaybackState
        val cb = o as PlayerEvents.Listener
        cb.onPlayerErrorChanged(b.error)
    }

    /**
     * The incoming Void is ignored. Both caches start loading together, and activation runs on the
     * settings executor only after both tasks finish, whether they succeed or fail.
     */
    override fun then(o: Void?): Task<Any?> {
        val settings = target as RemoteSettings
        val task1 = settings.fetchedCache.load()
        val task2 = settings.activeCache.load()

        return Tasks.whenAllComplete(task1, task2)
            .continueWithTask(
                settings.executor, ActivationContinuation(
                    settings, task1, task2
                )
            )
    }
}
