/*
 * One View.OnClickListener serves five screens, chosen by the type given at construction and
 * acting on the screen held in arg1. Type 0 confirms clearing recent calls through a dialog that
 * DialogCallbackHandler fills. Type 1 forwards the click to a reminder callback. Type 2 logs an
 * event and opens the subscription management page. Type 3 gates the call status sign-in behind a
 * pro check before launching SMS verification. Any other type opens claim history.
 */
package app.dialogs

import android.content.Intent
import android.net.Uri
import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import reminders.ReminderFragment
import app.util.PhoneNumberNormalizer
import app.util.getFirebaseInstance
import app.prodialog.GetProDialog
import app.dialer.listeners.AnalyticsEvent
import app.util.AppUtils
import app.util.AppUtils.runAsync
import biz.ctunes.ctunesdialer.fragments.RecentTabFragment
import com.zenvovo.phoneapp.AppClass
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.verification.SmsVerification
import com.zenvovo.phoneapp.modules.verification.SmsVerificationFirebase
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import com.zenvovo.phoneapp.ui.activities.callstatus.CallStatusIntro
import com.zenvovo.phoneapp.ui.activities.referral.ClaimHistoryActivity
import com.zenvovo.phoneapp.ui.activities.referral.ReferralActivity

class ViewClickListener (val arg1: Any?, i: Int) : View.OnClickListener {
    val type = i
    override fun onClick(l: View?) {
        when(type) {
            0 -> {
                arg1 as RecentTabFragment

                // A null adapter makes the click do nothing; an empty one shows a toast instead of
                // the dialog.
                val sharedRecent = arg1.adapter
                if (sharedRecent != null) {
                    if (sharedRecent.itemCount == 0) {
                        val activity = arg1.activity
                        if (activity != null) {
                            AppUtils.showToast(activity, arg1.getString(R.string.delete_all_r))
                        }
                    } else {
                        val context = arg1.requireContext()
                        val dialogAction = DialogCallbackHandler(arg1, 0)
                        // Built non-cancelable and filled by DialogCallbackHandler type 0 before
                        // create and show, the same pattern as the save-contacts dialog.
                        val builder = AlertDialogBuilder(context, 2132148732)
                        builder.setCancelable(false)
                        dialogAction.invoke(builder)
                        builder.create().show()
                    }
                }
            }
            1 -> {
                arg1 as ReminderFragment

                // When callback is null, the click does nothing.
                arg1.callback?.onAction()
            }
            2 -> {
                arg1 as JoltProPackages

                runAsync(AnalyticsEvent("PRO_FUNNEL_MANAGE_SUBS_CLICKED", 2))
                arg1.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/account/subscriptions")
                    )
                )
            }
            3 -> {
                arg1 as CallStatusIntro


                // The pro gate applies only when the boolean call_status_pro from
                // getFirebaseInstance is true; otherwise sign-in starts directly.
                if (getFirebaseInstance().getBoolean("call_status_pro")) {
                    // A missing app instance, a missing key or a null value all become the empty
                    // string. An empty value shows GetProDialog, while any non-empty value lets
                    // sign-in continue.
                    var isCallStatusFree =
                        AppClass.instance?.let { AppUtils.getPreferences(it) }?.getString("is_user_purchased", "")
                    if (isCallStatusFree == null)
                        isCallStatusFree = ""
                    if (isCallStatusFree.isNotEmpty().not()) {
                        GetProDialog.newInstance(
                            arg1.getString(R.string.call_status_pro),
                            ""
                        ).show(arg1.supportFragmentManager, "getProDialog")
                        // Returning here means the sign-in event is not logged when the pro dialog
                        // is shown.
                        return
                    }
                }
                runAsync(AnalyticsEvent("CS_SIGN_IN_START", 2))
                // Both verification screens start through the same signInLauncher, so the activity
                // handles either result in one place.
                if (PhoneNumberNormalizer.useSmsVerification(arg1)) {
                    arg1.signInLauncher.launch(Intent(arg1, SmsVerification::class.java))
                } else {
                    arg1.signInLauncher.launch(Intent(arg1, SmsVerificationFirebase::class.java))
                }
            }
            else -> {
                arg1 as ReferralActivity

                arg1.startActivity(Intent(arg1, ClaimHistoryActivity::class.java))
            }
        }
    }
}
