/*
 * Restores an earlier referral claim for the stored account id, then reports the result.
 */
package app.referral

import app.util.AppUtils
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.referral.ReferralActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import referral.ReferralServer

/** Asks the referral service for an earlier claim of the signed-in account. */
class ReferralRestoreTask(private val activity: ReferralActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The server call runs on the IO dispatcher. If no account_id is stored, null is passed
        // on.
        val restored = withContext(Dispatchers.IO) { ReferralServer.restoreClaim(AppUtils.getPreferences(activity).getString("account_id", null)) }
        // The progress indicator is hidden whether or not a claim was found.
        activity.hideProgress()
        AppUtils.showToast(activity, activity.getString(if (restored) R.string.claim_restored else R.string.no_claim_found))
        // The reward dialog only follows a successful restore.
        if (restored) activity.showRewardDialog()
    }
}
