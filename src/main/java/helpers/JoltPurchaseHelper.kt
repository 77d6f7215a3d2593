package helpers

import android.content.Context
import app.util.AppUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryPurchasesParams

/** Checks the store for the user's purchases and keeps is_user_purchased in step with it. */
class JoltPurchaseHelper(private val context: Context) {
    /**
     * Asks Play Billing for active subscriptions; the store's answer replaces is_user_purchased
     * (the purchase token, or empty). [onDone] gets whether something is purchased; when the store
     * cannot be reached the stored state is kept and reported.
     */
    fun checkPurchases(onDone: (Boolean) -> Unit) {
        var reported = false
        val report = { if (!reported) { reported = true; onDone(PremiumStatus.isPro()) } }
        val client = BillingClient.newBuilder(context).setListener { _, _ -> }.enablePendingPurchases().build()
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                    client.endConnection()
                    report()
                    return
                }
                val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
                client.queryPurchasesAsync(params) { queryResult, purchases ->
                    if (queryResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        val token = purchases.firstOrNull { it.isAcknowledged || it.purchaseState == 1 }?.purchaseToken ?: ""
                        AppUtils.getPreferences(context).edit().putString("is_user_purchased", token).apply()
                    }
                    client.endConnection()
                    report()
                }
            }

            override fun onBillingServiceDisconnected() {
                report()
            }
        })
    }
}
