package purchase

import com.zenvovo.phoneapp.data.model.PurchaseFlowState
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2

/** A purchase moved on: while it is pending the purchase is checked again, and the drawer shows the plan. */
class PurchaseStateObserver(private val activity: DialerActivityv2, private val kind: Int) : (PurchaseFlowState?) -> Unit {
    override fun invoke(state: PurchaseFlowState?) {
        if (state == PurchaseFlowState.PENDING || state == PurchaseFlowState.IN_PROGRESS) activity.checkSubscription(false)
        activity.updateTrialInfo()
    }
}
