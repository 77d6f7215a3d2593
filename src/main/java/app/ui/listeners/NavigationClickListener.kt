/*
 * Handles secondary navigation clicks: a neutral sheet action, leaving an empty call log, opening
 * notes for the current call, resending an OTP, refreshing purchases and restoring a referral. The
 * integer action code picks the branch and the type that target is cast to; any code other than
 * 0–4 treats target as a ReferralActivity. The notes branch reads the live call list and turns the
 * primary call into the extras that NotesActivity receives.
 */
package app.ui.listeners

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.dialer.listeners.AnalyticsEvent
import notes.NotesNumberBean
import app.referral.ReferralRestoreTask
import app.ui.click.CallNotesFragment
import app.util.AppUtils
import formatting.CallNameFormatter
import biz.ctunes.ctunesdialer.fragments.RecentTabFragment
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.modules.incallui.CallNotifier
import com.zenvovo.phoneapp.modules.verification.SmsVerification
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import com.zenvovo.phoneapp.ui.activities.notes.NotesActivity
import com.zenvovo.phoneapp.ui.activities.referral.ReferralActivity
import kotlinx.coroutines.launch

/** Click listener that runs the handler selected by [action] on [target]. */
class NavigationClickListener(
    private val target: Any,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            ACTION_SHEET_NEUTRAL -> {
                val activity = target as ActionSheetFragment
                activity.listener?.onNeutralAction()
            }
            CALL_LOG_EMPTY_STATE -> {
                val activity = target as RecentTabFragment
                // Uses a global navigation action with an empty Bundle and no options.
                activity.findNavController().navigate(R.id.action_global_contactsFragment, Bundle(), null)
            }
            ADD_A_NOTE -> {
                val activity = target as CallNotesFragment
                // With no primary call, the click does nothing.
                val callList = CallManager.getInstance().callList
                val primaryCall = callList.primaryCall
                if (primaryCall != null) {
                    val numbers = ArrayList<NotesNumberBean>()
                    var callType = 1
                    // A conference call adds one entry per participant
                    if (primaryCall.hasProperty(1)) {
                        val childIds = primaryCall.childCallIds
                        for (id in childIds) {
                            // Each participant is looked up by its own id, and one entry is added
                            // per child call id.
                            val ci = CallNotifier.getInstance(activity.requireContext()).getContactInfo(callList.getCall(id).lookupKey)
                            var name = ""
                            if (ci != null && ci.name != null)
                                // A missing contact or contact name leaves name as an empty
                                // string, and an unformattable number becomes "" too, so no entry
                                // holds null.
                                name = ci.name
                            val number = CallNameFormatter.format(callList.getCall(id).number) ?: ""
                            numbers.add(NotesNumberBean(name, number, 1))
                        }
                    } else {
                        val ci = CallNotifier.getInstance(activity.requireContext()).getContactInfo(primaryCall.lookupKey)
                        var name = ""
                        if (ci != null && ci.name != null)
                            name = ci.name
                        val number = CallNameFormatter.format(primaryCall.number) ?: ""
                        numbers.add(NotesNumberBean(name, number, 1))
                    }
                    // callType stays 1 for an incoming primary call and becomes 2 otherwise,
                    // whether or not it is a conference.
                    if (!primaryCall.callDetails.isIncoming)
                        callType = 2
                    AppUtils.logEvent(AnalyticsEvent("NR_ADD_NOTES_FROM_CALL", 2))
                    val intent = Intent(activity.context, NotesActivity::class.java).apply {
                        putExtra("NOTE_ACTION", "NOTE_ADD")
                        putExtra("NOTE_FROM", "NOTE_FROM_CALL")
                        putExtra("CALL_TYPE", callType)
                        putExtra("CALL_TIME", primaryCall.creationTime())
                        // The whole list of numbers goes under "CALL_NUMBER", even when it holds a
                        // single entry.
                        putExtra("CALL_NUMBER", numbers)
                    }
                    activity.startActivity(intent)
                }
            }
            SMS_VERIFICATION -> {
                val activity = target as SmsVerification
                // The resend controls are hidden and the entered code cleared before a new code is
                // requested.
                AppUtils.hide(activity.ui.resendLayout)
                activity.ui.otpView.setText(null)
                activity.requestNewCode()
            }
            JOLT_PRO_PACKAGES -> {
                val activity = target as JoltProPackages
                activity.refreshPurchases()
            }
            else -> {
                val activity = target as ReferralActivity
                AppUtils.logEvent(AnalyticsEvent("REFERRAL_RESTORE_CLAIM", 2))
                // Progress is shown before ReferralRestoreTask starts in the activity's lifecycle
                // scope.
                activity.showProgress()
                activity.lifecycleScope.launch(block = ReferralRestoreTask(activity))
            }
        }
    }

    private companion object {
        const val ACTION_SHEET_NEUTRAL = 0
        const val CALL_LOG_EMPTY_STATE = 1
        const val ADD_A_NOTE = 2
        const val SMS_VERIFICATION = 3
        const val JOLT_PRO_PACKAGES = 4
    }
}
