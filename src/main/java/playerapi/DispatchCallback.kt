package playerapi

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.zenvovo.phoneapp.ui.activities.ContactSupport

/**
 * Kind 4 (the only kind the code builds): the one-time purchases that ContactSupport asks for after
 * the subscriptions. They are handled like those, then the screen says whether Pro is active.
 */
class DispatchCallback(val target: Any, val kind: Int) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchaseList: List<Purchase>) {
        val support = target as ContactSupport
        support.runOnUiThread {
            support.handlePurchases(billingResult, purchaseList, false)
            support.updatePremiumState()
            support.showFixResult()
        }
    }
}
