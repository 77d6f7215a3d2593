package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import jobs.RetryRunnable

/** Shows the products the store answers with; a failed query shows "failed, try later". */
class ProductDetailsListener(private val activity: JoltProPackages) : ProductDetailsResponseListener {
    override fun onProductDetailsResponse(result: BillingResult, details: MutableList<ProductDetails>) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            activity.runOnUiThread { activity.showProducts(details) }
        } else {
            activity.runOnUiThread(RetryRunnable(activity, 2))
        }
    }
}
