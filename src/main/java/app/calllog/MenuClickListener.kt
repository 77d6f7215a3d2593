/*
 * Routes a click to one of nine actions chosen by kind, with target cast to the owner that action
 * needs. The actions are: opening messaging for a history entry, answering from either of two
 * answer screens, showing a profile options dialog, picking an image theme, opening a packages
 * screen from the drawer, returning to the in-call screen, opening contact background assignment,
 * or selecting option 2 on a sheet. A target that doesn't match its kind throws
 * ClassCastException.
 */
package app.calllog

import android.content.ComponentCallbacks
import android.content.Intent
import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.answer.ButtonAnswerFragment
import app.dialogs.ProfileDialogAction
import app.dialer.util.openSmsApp
import app.sheets.OptionSheet
import app.ui.sheets.ThemeChooserDialog
import biz.ctunes.callingtunes.modules.dialer.activities.CallHistory
import com.zenvovo.phoneapp.modules.callmanagement.activities.EditProfileActivity
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.modules.dialer.fragments.answeringpackage.SwipeUp
import com.zenvovo.phoneapp.modules.dialer.services.MyCallService
import app.util.logDebug
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import com.zenvovo.phoneapp.ui.activities.background.AssignContactsBackground
import com.zenvovo.phoneapp.ui.activities.background.BackgroundPage

class MenuClickListener(val target: ComponentCallbacks, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val history = target as CallHistory
                // A missing entry or number makes the click do nothing.
                val number = history.entry?.number
                if (number != null) {
                    history.openSmsApp(number)
                }
            }

            1 -> {
                val fragment = target as ButtonAnswerFragment
                // Kinds 1 and 5 both call onAnswer on different screens; a null listener is
                // skipped silently.
                fragment.listener?.onAnswer()
            }

            2 -> {
                // The order of these five labels is the order in which ProfileDialogAction
                // receives them in the list.
                val options = arrayOfNulls<String>(5)
                val context = target as EditProfileActivity
                options[0] = context.getString(2132084599)
                options[1] = context.getString(2132084197)
                options[2] = context.getString(2132083640)
                options[3] = context.getString(2132083424)
                options[4] = context.getString(2132084353)
                val list = options.asList()
                val action = ProfileDialogAction(1, list, context)
                val builder = MaterialAlertDialogBuilder(context, 2132148732)
                // The options dialog cannot be dismissed by tapping outside
                builder.setCancelable(false)
                // The action fills in the builder before create is called, so what it adds is part
                // of the shown dialog.
                action.invoke(builder)
                builder.create().show()
            }

            3 -> {
                val sheet = target as ThemeChooserDialog
                // closeSheet is called before the listener is told, the same order used for
                // PickPreset in OptionClickListener.
                sheet.closeSheet()
                sheet.actionListener.onAction(ThemeChooserDialog.Action.PickImage())
            }

            4 -> {
                val activity = target as DialerActivityv2
                // The drawer is closed before the new screen starts.
                activity.closeDrawer()
                activity.startActivity(Intent(activity, JoltProPackages::class.java))
            }

            5 -> {
                val up = target as SwipeUp
                up.listener?.onAnswer()
            }

            6 -> {
                val service = target as MyCallService
                service.logDebug("backToCall on click")
                // getInstance may return null, in which case nothing is shown.
                CallManager.getInstance()?.showInCall(false, false)
            }

            7 -> {
                val page = target as BackgroundPage
                page.startActivity(Intent(page, AssignContactsBackground::class.java))
            }

            else -> {
                val sheet = target as OptionSheet
                // Passes 2; OptionClickListener's default kind passes -1 and SwitchClickListener's
                // passes 1 to the same method.
                sheet.selectOption(2)
            }
        }
    }
}
