package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryPurchasesParams

/** Asks the store for the purchases the user owns (subscriptions, then one-time products). */
class PurchaseClient(private val billingClient: BillingClient) {
    fun interface Listener {
        fun onPurchasesResult(status: BillingResult, purchases: List<Any?>)
    }

    fun queryPurchases(listener: Listener) {
        query(BillingClient.ProductType.SUBS) { subsResult, subs ->
            query(BillingClient.ProductType.INAPP) { result, inapp ->
                val ok = subsResult.responseCode == BillingClient.BillingResponseCode.OK
                listener.onPurchasesResult(if (ok) result else subsResult, subs + inapp)
            }
        }
    }

    private fun query(type: String, done: (BillingResult, List<Any?>) -> Unit) {
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build()) { result, list -> done(result, list) }
    }
}
