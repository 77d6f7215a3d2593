/*
 * Routes a click to one of seven actions by kind. The actions are: calling a history entry's
 * number, rejecting from either of two answer screens, saving a profile or first resolving its
 * next pending permission, picking a preset theme, opening referrals or starting a drive sign-in
 * from the drawer, and selecting -1 on an option sheet. As in its sibling listeners, target is
 * cast to the class that kind expects.
 */
package app.calllog

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.answer.ButtonAnswerFragment
import app.dialer.listeners.AnalyticsEvent as MenuEvent
import app.dialer.util.placeCall
import app.dialer.util.requestWriteSettings
import app.permissions.PermissionItem
import app.sheets.OptionSheet
import app.ui.sheets.ThemeChooserDialog
import app.util.logEvent
import biz.ctunes.callingtunes.modules.dialer.activities.CallHistory
import com.zenvovo.phoneapp.modules.callmanagement.activities.EditProfileActivity
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.modules.dialer.fragments.answeringpackage.SwipeUp
import com.zenvovo.phoneapp.ui.activities.referral.ReferralActivity
import com.zenvovo.phoneapp.ui.activities.sounds.AppRingerActivity
import kotlinx.coroutines.launch

class OptionClickListener(val target: Any?, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val history = target as CallHistory
                val number: String? = history.entry?.number
                history.placeCall(number!!)
            }

            1 -> {
                val fragment = target as ButtonAnswerFragment
                // Kinds 1 and 5 mirror MenuClickListener's answer kinds but call onReject; a null
                // listener is skipped.
                fragment.listener?.onReject()
            }

            2 -> {
                val activity = target as EditProfileActivity
                // Saving happens only once pendingPermissions is empty. Each click handles just
                // the first pending item, so several clicks may be needed before the profile
                // saves.
                val list = activity.pendingPermissions
                if (list.isEmpty()) {
                    activity.saveProfile()
                } else {
                    // Resolve the next missing permission before saving
                    val item = list.first()
                    // A type other than these two strings leaves the click with no effect.
                    if (item.type == "RINGER_SYSTEM") {
                        activity.startActivity(Intent(activity, AppRingerActivity::class.java))
                    } else if (item.type == "WRITE_SETTINGS") {
                        activity.requestWriteSettings()
                    }
                }
            }

            3 -> {
                val sheet = target as ThemeChooserDialog
                sheet.closeSheet()
                sheet.actionListener.onAction(ThemeChooserDialog.Action.PickPreset())
            }

            4 -> {
                val activity = target as DialerActivityv2
                activity.closeDrawer()
                val helper = activity.googleDriveHelper
                // Referrals need both a signed-in helper and a stored account id. Otherwise
                // sign-in is launched in the activity's lifecycle scope, which cancels it if the
                // activity is destroyed.
                if (helper.isSignedIn() && activity.preferences().getAccountId() != null) {
                    // The event is logged before the referral screen starts.
                    logEvent(MenuEvent("REFERRAL_FROM_MENU", 2))
                    activity.startActivity(Intent(activity, ReferralActivity::class.java))
                } else {
                    activity.lifecycleScope.launch {
                        activity.signInToDrive()
                    }
                }
            }

            5 -> {
                val up = target as SwipeUp
                up.listener?.onReject()
            }

            else -> {
                val sheet = target as OptionSheet
                // Passes -1, alongside the 1 and 2 passed to selectOption by the sibling
                // listeners.
                sheet.selectOption(-1)
            }
        }
    }
}
