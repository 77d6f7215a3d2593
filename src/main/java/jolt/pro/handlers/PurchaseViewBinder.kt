package jolt.pro.handlers

import com.zenvovo.phoneapp.data.model.ProductAndSku
import com.zenvovo.phoneapp.ui.activities.SubscriptionsActivity
import databinding.ProductItemBinding

/** Adds one purchase row to the subscriptions list; the row stays tagged with its purchase. */
class PurchaseViewBinder(
    private val activity: SubscriptionsActivity,
    private val detail: ProductAndSku,
    private val row: ProductItemBinding,
) : Runnable {
    override fun run() {
        row.root.tag = detail.purchase.purchaseToken
        activity.binding.purchasesLayout.addView(row.root)
    }
}
