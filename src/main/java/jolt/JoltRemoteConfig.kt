package jolt

import actions.ActionHandler
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryProductDetailsParams
import javax.inject.Inject
import remoteconfig.getFirebaseInstance

/** The app's remote settings, read from Remote Config (in-app defaults when nothing is fetched). */
class JoltRemoteConfig @Inject constructor() : ActionHandler {
    /** The Pro subscriptions on sale: remote subscription_products, product ids separated by commas. */
    fun subscriptionProducts(): List<QueryProductDetailsParams.Product> =
        getFirebaseInstance().getString("subscription_products").split(',').map { it.trim() }.filter { it.isNotEmpty() }
            .map { QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(BillingClient.ProductType.SUBS).build() }

    /** How many calls pass between two after-call ads: remote frequency_count. */
    fun frequencyCount(): Int = getFirebaseInstance().getLong("frequency_count").toInt()
}
