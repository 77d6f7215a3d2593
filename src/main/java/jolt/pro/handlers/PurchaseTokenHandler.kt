/*
 * Turns a (Boolean, String) callback into processing of the purchases captured at construction. An
 * empty list still launches a coroutine, which simply finishes.
 */
package jolt.pro.handlers

import com.android.billingclient.api.Purchase
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import kotlinx.coroutines.launch
import lifecycle.LifecycleScopeProvider

class PurchaseTokenHandler(private val activity: JoltProPackages, private val purchases: List<Purchase>) : (Boolean, String) -> Unit {
    override fun invoke(success: Boolean, purchaseToken: String) {
        // Purchases are processed one after another on the activity's scope
        LifecycleScopeProvider.scopeOf(activity).launch {
            for (purchase in purchases) {
                activity.processPurchase(purchase)
            }
        }
    }
}
