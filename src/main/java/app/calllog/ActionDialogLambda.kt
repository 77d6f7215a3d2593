/*
 * Builds dialog content or answers a block lookup, depending on kind. Kind 0 fills a builder with
 * a confirm-removal dialog for a blocked entry, kind 1 fills one with a create-group dialog around
 * an edit layout, and any other kind checks whether a call record's number is in a blocked list.
 * target and extra carry the owner and payload that the chosen branch casts them to, and the
 * argument is the builder or the record, so a mismatch throws ClassCastException.
 */
package app.calllog

import app.blocked.BlockedNumbersAdapter
import app.databinding.GroupDialogBinding as LayoutEditTextBinding
import app.dialer.util.isNumberBlocked
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import models.BlockedNumberItem
import unnamed.DialogMessageHelper as ButtonBinder
import unnamed.StringResolver as ButtonListeners
import unnamed.DialogButtonListener
import app.groups.GroupDialogAction
import app.calllog.model.CallRecord as CallLogItem
import biz.ctunes.callingtunes.modules.dialer.activities.BlockedActivity
import com.zenvovo.phoneapp.AppClass
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupsFragment

// Applies one of several dialog/lookup actions, selected by kind, to its argument
class ActionDialogLambda(val kind: Int, val target: Any?, val extra: Any?) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        return when (kind) {
            0 -> {
                val activity = target as BlockedActivity
                val clicked = extra as BlockedNumbersAdapter.Clicked
                val builder = o as MaterialAlertDialogBuilder
                // The title string is formatted with the entry's number, and clicked must be an
                // Item or the cast throws.
                builder.setTitle(
                    activity.getString(
                        2132084648,
                        (clicked as BlockedNumbersAdapter.Clicked.Item).entry.number
                    )
                )
                val remove = activity.getString(2132084645)
                // Confirming hands off to ConfirmClickLambda kind 0, which unblocks the same
                // entry's number.
                builder.setPositiveButton(remove, DialogButtonListener(ConfirmClickLambda(0, activity, clicked)))
                val cancel = activity.getString(2132082979)
                // Both dialog branches attach the cancel button the same way, through ButtonBinder
                // rather than the builder directly.
                ButtonBinder.setNegativeButton(ButtonListeners.resolve(cancel, "getString(...)", 0), builder, cancel)
                Unit
            }

            1 -> {
                val fragment = target as GroupsFragment
                val edLayout = extra as LayoutEditTextBinding
                val builder = o as MaterialAlertDialogBuilder
                builder.setTitle(fragment.getString(2132083408))
                builder.setView(edLayout.root)
                val create = fragment.getString(2132083407)
                // The create button passes the edit layout and fragment on to GroupDialogAction
                // kind 1.
                builder.setPositiveButton(create, DialogButtonListener(GroupDialogAction(1, edLayout, fragment)))
                val cancel = fragment.getString(2132082979)
                ButtonBinder.setNegativeButton(ButtonListeners.resolve(cancel, "getString(...)", 0), builder, cancel)
                Unit
            }

            else -> {
                val context = target as AppClass
                val blockedNumbers = extra as ArrayList<*>
                val item = o as CallLogItem
                // Returns the lookup's result, while the dialog branches return Unit.
                context.isNumberBlocked(item.number, blockedNumbers as ArrayList<BlockedNumberItem>)
            }
        }
    }
}
