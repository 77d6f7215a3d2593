/*
 * Handles confirm-style clicks in dialogs and screens: reminders, audio routing, notes, OTP entry,
 * restoring a purchase and the reward dialog. The integer action code picks the branch and the
 * type that target is cast to. Any code other than 0–4 treats target as a ContactFragment and then
 * branches again on its rewardAction.
 */
package app.ui.listeners

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.callbacks.Analytics
import com.google.gson.Gson
import app.ui.click.CallNotesFragment
import app.ui.sheets.ClaimReferralTask
import app.ui.sheets.ContactFragment
import app.ui.sheets.ContactFragment.RewardDialogAction
import app.ui.sheets.ReferralFallbackTask
import app.util.getTrimmedText
import app.util.hideKeyboardFromActivity
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.ReferralInfo
import com.zenvovo.phoneapp.modules.incallui.AudioRouteActivity
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.modules.incallui.MainCallActivity
import com.zenvovo.phoneapp.modules.verification.SmsVerification
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import jolt.pro.handlers.signInWithGoogle
import kotlinx.coroutines.launch

/** Click listener that runs the handler selected by [action] on [target]. */
class DialogClickListener(
    private val target: Any,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            REMIND_ME -> {
                val activity = target as ActionSheetFragment
                // Passes the remindMe view itself to the listener; nothing happens without a
                // listener.
                activity.listener?.remindMe(activity.binding.remindMe)
            }
            AUDIO_ROUTE -> {
                val activity = target as AudioRouteActivity
                // The route override is applied before the activity closes.
                CallManager.getInstance().setRouteOverride(2, true)
                activity.finish()
            }
            ADD_A_NOTE -> {
                // The host activity is cast to a nullable type, so a fragment with no host does
                // nothing, while a host of another type throws.
                val activity = target as CallNotesFragment
                (activity.activity as MainCallActivity?)?.showNotes(true)
            }
            SMS_VERIFICATION -> {
                val activity = target as SmsVerification
                activity.hideKeyboardFromActivity()
                // The trimmed text must have at least OTP_MIN_LENGTH characters: "  1234 " passes
                // as "1234", while "123" shows the error.
                if (activity.ui.otpView.getTrimmedText().length >= OTP_MIN_LENGTH) {
                    activity.verifyCode(activity.ui.otpView.getTrimmedText())
                } else {
                    val string = activity.getString(R.string.please_enter_a_valid_code)
                    activity.showError(string)
                }
            }
            JOLT_PRO_PACKAGES -> {
                val activity = target as JoltProPackages
                val drive = activity.googleDriveHelper
                // A restore needs both a signed-in account and a stored account id; if either is
                // missing, sign-in runs in the activity's lifecycle scope.
                if (drive.isSignedIn() && activity.settings.getAccountId() != null) {
                    activity.restoreFromDrive()
                } else {
                    activity.lifecycleScope.launch { signInWithGoogle(activity) }
                }
            }
            else -> {
                val activity = target as ContactFragment
                when (activity.rewardAction) {
                    RewardDialogAction.CLAIM -> {
                        Analytics.logEvent("REWARD_NEW_USER_CLAIM", 2)
                        val drive = activity.googleDriveHelper
                        if (drive.isSignedIn() && activity.settings.getAccountId() != null) {
                            val settings = activity.settings
                            // The referral is stored as JSON under "REFERRAL_INFO"; when it is
                            // missing, referralInfo is null and the claim is silently skipped.
                            val json = settings.inner.getString("REFERRAL_INFO", null)
                            val referralInfo = if (json == null) null else Gson().fromJson(json, ReferralInfo::class.java)
                            if (referralInfo != null) {
                                activity.prepareClaim()
                                activity.lifecycleScope.launch(block = ClaimReferralTask(activity, referralInfo))
                            }
                        } else {
                            // Without sign-in or an account id, the fallback task runs instead of
                            // the claim.
                            activity.lifecycleScope.launch(block = ReferralFallbackTask(activity))
                        }
                    }
                    RewardDialogAction.TRY_AGAIN -> activity.retryValidation()
                    // Any other rewardAction, including null, leaves the dialog unchanged.
                    RewardDialogAction.CLOSE -> activity.isRewardDialogShowing = false
                    else -> {}
                }
            }
        }
    }

    private companion object {
        /**
         * The code length is counted after trimming whitespace.
         */
        const val OTP_MIN_LENGTH = 4
        const val REMIND_ME = 0
        const val AUDIO_ROUTE = 1
        const val ADD_A_NOTE = 2
        const val SMS_VERIFICATION = 3
        const val JOLT_PRO_PACKAGES = 4
    }
}
