/*
 * Runnable that submits a purchase list to the activity's packages adapter. packagesAdapter.value
 * must hold a PackagesAdapter or the cast throws.
 */
package jolt.pro.handlers

import adapters.PackagesAdapter
import com.android.billingclient.api.Purchase
import com.zenvovo.phoneapp.ui.activities.JoltProPackages

class PurchaseListUpdater(private val activity: JoltProPackages, private val purchases: List<Purchase>) : Runnable {
    override fun run() {
        (activity.packagesAdapter.value as PackagesAdapter).submitItems(purchases)
    }
}
