package app.ui.sheets

import app.ui.listeners.DispatchingFunction
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.ReferralInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import referral.ReferralServer

/** Claims the new-user reward for [info] with the signed-in account; granted → validated and closed. */
class ClaimReferralTask(private val sheet: ContactFragment, private val info: ReferralInfo) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val account = sheet.googleDriveHelper.currentUser()?.email
        val granted = withContext(Dispatchers.IO) { ReferralServer.claim(info.referralCode, account) }
        if (granted) DispatchingFunction(sheet, 4)(null)
        else sheet.showResult(ContactFragment.RewardDialogAction.TRY_AGAIN, R.string.reward_not_granted)
    }
}

/** Not signed in: signs in to the Google account first, then claims again. */
class ReferralFallbackTask(private val sheet: ContactFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sheet.googleDriveHelper.signIn(sheet.requireActivity(), false) { ok, _ ->
            if (ok == true) sheet.retryValidation()
            else sheet.showResult(ContactFragment.RewardDialogAction.TRY_AGAIN, R.string.reward_sign_in_needed)
        }
    }
}
