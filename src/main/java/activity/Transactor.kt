package activity

import app.util.AppUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.zenvovo.phoneapp.R

/** A billing screen's connection (the subscriptions screen): once it is up, the user's subscriptions are asked for. */
class Transactor(val activity: BaseBillingActivity) : BillingClientStateListener {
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
