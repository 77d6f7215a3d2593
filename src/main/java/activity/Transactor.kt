package activity

import app.util.AppUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.SubscriptionsActivity


/** The subscriptions screen's billing connection: once it is up, the user's subscriptions are asked for. */
class Transactor(val activity: SubscriptionsActivity) : BillingClientStateListener {
    override fun onBillingSetupFinished(result: BillingResult) {
        activity.runOnUiThread {
            if (result.responseCode == BillingClient.BillingResponseCode.OK) activity.updateSubscriptions()
            else activity.showError(activity.getString(R.string.errCouldNotFetchProducts))
        }
    }

    override fun onBillingServiceDisconnected() {
        AppUtils.log("Billing service disconnected")
    }
}
