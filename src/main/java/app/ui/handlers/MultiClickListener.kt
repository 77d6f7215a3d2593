/*
 * Routes a view click to one of five actions, chosen by kind, and casts target to the type that
 * kind expects. Kind 0 shows a cancelable list of five options when adding a profile. Kind 1 logs
 * an event and opens an external page. Kind 2 forwards the reminder view to the fragment's
 * callback. Kind 3 shows a choice sheet. Any other kind shows a non-cancelable dialog configured
 * by the object that b_2 returns. Both dialog branches build with the same theme resource.
 */
package app.ui.handlers

import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.dialer.listeners.AnalyticsEvent
import android.view.View
import com.zenvovo.phoneapp.modules.callmanagement.activities.AddProfileActivity
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.ui.activities.callstatus.CallStatusIntro
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsActivity
import app.util.AppUtils
import reminders.ReminderFragment
import app.ui.sheets.ChoiceSheet

class MultiClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val activity = target as AddProfileActivity
                val items = listOf(
                    activity.getString(2132084599),
                    activity.getString(2132084197),
                    activity.getString(2132083640),
                    activity.getString(2132083424),
                    activity.getString(2132084353)
                )
                val builder = AlertDialogBuilder(activity, 2132148732)
                builder.setCancelable(true)
                // The listener receives the same list that supplies the item labels, so the labels
                // and the listener share one order.
                builder.setItems(items.toTypedArray(), ProfileItemClickListener(items, activity))
                builder.create().show()
            }
            1 -> {
                val activity = target as DialerActivityv2
                AppUtils.logEvent(AnalyticsEvent("Facebook_Clicked", 2))
                AppUtils.openUrl(activity, "https://www.facebook.com/exampleapppage")
            }
            2 -> {
                val fragment = target as ReminderFragment
                val callback = fragment.callback
                // With no callback set, the click does nothing.
                if (callback != null) {
                    val binding = fragment.binding
                    callback.remindMe(binding.remindMe)
                }
            }
            3 -> {
                val activity = target as CallStatusIntro
                val listener = CallStatusIntro.OptionListener(activity)
                val sheet = ChoiceSheet()
                sheet.listener = listener
                sheet.show(activity.supportFragmentManager, "call_status_option")
            }
            else -> {
                val activity = target as TabsActivity
                val config = androidx.room.b_2(activity, 4)
                val builder = AlertDialogBuilder(activity, 2132148732)
                builder.setCancelable(false)
                // config fills the builder before create is called, so its settings are part of
                // the dialog that is shown.
                config.invoke(builder)
                builder.create().show()
            }
        }
    }
}
