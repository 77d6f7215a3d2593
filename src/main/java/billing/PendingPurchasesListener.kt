package billing

import app.util.AppUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.zenvovo.phoneapp.AppClass

/** Purchases made from the subscriptions screen: a completed one is recorded in the one purchase store. */
class PendingPurchasesListener : PurchasesUpdatedListener {
    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        if (result.responseCode != BillingClient.BillingResponseCode.OK) return
        val app = AppClass.instance ?: return
        purchases?.firstOrNull { it.purchaseState == Purchase.PurchaseState.PURCHASED }?.let {
            AppUtils.getPreferences(app).edit().putString("is_user_purchased", it.purchaseToken)
                .putLong("last_subs_checked", System.currentTimeMillis()).commit()
        }
    }
}
