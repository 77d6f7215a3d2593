/*
 * Routes clicks from several screens through one View.OnClickListener: kind picks a branch, and
 * target is cast to the screen type that branch expects, so pairing a kind with the wrong target
 * throws ClassCastException on click. Kinds 0 to 3 open an end-time picker, open profile
 * management, forward to a reminder callback, or open a group-name dialog. Any other kind submits
 * a call status built from the status screen's fields.
 */
package app.ui.handlers

import android.app.TimePickerDialog
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.calllog.ActionDialogLambda
import app.databinding.GroupDialogBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import reminders.ReminderFragment
import app.ui.sheets.StatusCoroutine
import app.ui.sheets.StatusFragment
import app.util.ShowKeyboardRunnable
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.CallStatus
import com.zenvovo.phoneapp.modules.callmanagement.activities.AddProfileActivity
import com.zenvovo.phoneapp.modules.callmanagement.activities.ManageProfileActivity
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupsFragment
import kotlinx.coroutines.launch
import java.util.Calendar

class ClickActionHandler(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val activity = target as AddProfileActivity
                // Seeds repeatEnd with the current time when unset, so the picker opens at the
                // present hour and minute and the !! reads below cannot see null.
                if (activity.repeatEnd == null) activity.repeatEnd = Calendar.getInstance()
                // The final false shows a 12-hour clock, and ProfileEndTimeListener is the
                // listener that gets the chosen time.
                TimePickerDialog(
                    activity,
                    ProfileEndTimeListener(activity),
                    activity.repeatEnd?.get(Calendar.HOUR_OF_DAY)!!, activity.repeatEnd?.get(
                        Calendar.MINUTE)!!, false).show()
            }
            1 -> {
                val activity = target as DialerActivityv2
                activity.prepareNavigation()
                activity.startActivity(Intent(activity, ManageProfileActivity::class.java))
            }
            2 -> {
                (target as ReminderFragment).callback?.onAction()
            }
            3 -> {
                val fragment = target as GroupsFragment
                val dialogBinding = GroupDialogBinding.inflate(fragment.layoutInflater)
                val editText = dialogBinding.input
                editText.requestFocus()
                // Posting defers the runnable to a later pass of the UI thread instead of running
                // it inside this click.
                editText.post(ShowKeyboardRunnable(editText))
                val context = fragment.requireContext()
                val dialogSetup = ActionDialogLambda(1, fragment, dialogBinding)
                val builder = AlertDialogBuilder(context, R.style.AlertDialogTheme)
                // Not cancelable, so back presses and outside taps leave the dialog open.
                builder.setCancelable(false)
                // The builder goes to dialogSetup before create(), so whatever it sets is in place
                // when the dialog is built.
                dialogSetup.invoke(builder)
                builder.create().show()
            }
            else -> {
                val fragment = target as StatusFragment
                fragment.setLoading(true)
                // Empty fields fall back to the placeholder status's emoji and text, so a blank
                // form still submits a non-empty status.
                val emoji = fragment.binding.emoji.text.toString().ifEmpty { CallStatus("\u26a1", "Click 'Update Status'").emoji }
                val statusTxt = fragment.binding.status.text.toString().ifEmpty { CallStatus("\u26a1", "Click 'Update Status'").status }
                val callStatus = CallStatus(emoji, statusTxt)
                fragment.lifecycleScope.launch(block = StatusCoroutine(fragment, callStatus))
            }
        }
    }
}
