/*
 * Handles one of four single-argument callbacks, chosen by kind, and each callback casts owner and
 * the value to the types that kind expects. Kind 0 fills an alert dialog whose confirm button runs
 * DialogConfirmAction with kind 0. Kind 1 logs an event and starts the purchase of a tapped
 * package item. Kind 2 shows a toast and closes the category screen. Any other kind replaces a
 * contact picker's list with the delivered one.
 */
package app.ui.handlers

import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.dialer.listeners.AnalyticsEvent
import base.ContextHolder
import com.zenvovo.phoneapp.modules.callmanagement.activities.ManageProfileActivity
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import com.zenvovo.phoneapp.ui.activities.background.AddCategories
import com.zenvovo.phoneapp.ui.activities.pickers.ContactPickerActivity
import app.util.AppUtils
import unnamed.DialogButtonListener
import unnamed.DialogMessageHelper
import unnamed.StringResolver
import billing.PackageItem

class DialogLambdaAction(
    val owner: ContextHolder,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val builder = value as AlertDialogBuilder
                val activity = owner as ManageProfileActivity
                builder.setTitle(activity.getString(2132084245))
                builder.setMessage(activity.getString(2132082769))
                val confirmText = activity.getString(2132082762)
                val buttonListener = DialogConfirmAction(activity, 0)
                builder.setPositiveButton(
                    confirmText,
                    DialogButtonListener(buttonListener)
                )
                val cancelText = activity.getString(2132083061)
                DialogMessageHelper.setNegativeButton(StringResolver.resolve(cancelText, "getString(...)", 0), builder, cancelText)
            }
            1 -> {
                val activity = owner as JoltProPackages
                val item = value as PackageItem
                // The event name is the fixed prefix followed by the item's code, so code X gives
                // PACK_CLICKED_X. It is logged before the purchase starts.
                AppUtils.logEvent(
                    AnalyticsEvent("PACK_CLICKED_".plus(item.code), 2)
                )
                activity.startPurchase(item)
            }
            2 -> {
                val activity = owner as AddCategories
                AppUtils.showToast(activity, activity.getString(2132082752))
                activity.finish()
            }
            else -> {
                val activity = owner as ContactPickerActivity
                val names = value as List<Any>?
                val list = activity.contacts
                // The activity's own list is cleared and then refilled, so it holds exactly the
                // delivered items, and the same list goes to the adapter. names must be non-null,
                // since !! throws on null. The loading layout is hidden only after the list is
                // submitted.
                list.clear()
                list.addAll(names!!)
                activity.contactAdapter().submitList(names)
                AppUtils.hide(activity.binding().loading.loadingLayout)
            }
        }
    }
}
