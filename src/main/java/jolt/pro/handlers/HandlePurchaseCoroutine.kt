/*
 * Acknowledges a purchase by building the given params and awaiting the billing client's
 * suspending acknowledgePurchase, returning its BillingResult unchanged.
 */
package jolt.pro.handlers

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.acknowledgePurchase
import com.zenvovo.phoneapp.ui.activities.JoltProPackages

suspend fun handlePurchase(activity: JoltProPackages, builder: AcknowledgePurchaseParams.Builder): BillingResult {
    return activity.billingClient.acknowledgePurchase(builder.build())
}
