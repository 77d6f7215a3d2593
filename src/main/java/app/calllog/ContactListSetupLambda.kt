/*
 * Runs one of two callbacks chosen by kind. Kind 0 creates a fresh contact history adapter whose
 * row actions go to RecentCallDialogLauncher, submits a copy of the delivered list and rebuilds
 * the sticky-header decoration. Any other kind fills the dialog for removing a category, whose
 * positive button runs CategoryAction with kind 2.
 */
package app.calllog

import app.calllog.adapter.ContactHistoryAdapter
import app.calllog.decoration.StickyHeaderDecoration
import app.calllog.model.CallRecord
import base.ContextHolder
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import unnamed.ClickHandlerListener
import unnamed.DialogButtonListener
import unnamed.StringResolver
import app.actions2.CategoryAction
import biz.ctunes.callingtunes.modules.dialer.activities.ContactCallHistory
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.background.ViewCategories

class ContactListSetupLambda(
    val owner: ContextHolder?,
    val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val history = owner as ContactCallHistory
                val list = value as ArrayList<CallRecord?>?
                val requestId = ContactCallHistory.REQUEST_ID
                val launcher = RecentCallDialogLauncher(history)
                // Unlike the call-history path, a new adapter replaces the old one on every
                // delivery instead of diffing.
                val adapter = ContactHistoryAdapter(history, false, launcher)
                history.adapter = adapter
                history.binding.recyclerView.adapter = adapter
                // A null list submits null, which leaves the adapter with no rows.
                history.adapter.submitList(list?.let { it.toList() })

                // Old decorations are cleared so that only the decoration bound to the new adapter
                // remains.
                while (history.binding.recyclerView.itemDecorationCount > 0) {
                    history.binding.recyclerView.removeItemDecorationAt(0)
                }

                val decoration = StickyHeaderDecoration(history.adapter)
                history.binding.recyclerView.addItemDecoration(decoration)
                history.adapter.registerAdapterDataObserver(ContactHistoryObserver(decoration))
                return Unit
            }

            else -> {
                val categories = owner as ViewCategories
                val alertDialog = value as AlertDialogBuilder
                val requestCode = ViewCategories.REQUEST_CODE
                alertDialog.setTitle(categories.getString(R.string.remove_category))
                // The message is formatted with the current item count from the category state, or
                // with null when the state or its items are absent.
                val message = categories.getString(
                    R.string.remove_category_msg,
                    categories.state?.items?.size
                )
                alertDialog.setMessage(message)
                val cancel = categories.getString(R.string.cancel)
                val cancelClick = ClickHandlerListener(StringResolver.resolve(cancel, "getString(...)", 0))
                alertDialog.setNegativeButton(cancel, cancelClick)
                val ok = categories.getString(R.string.ok)
                alertDialog.setPositiveButton(
                    ok, DialogButtonListener(CategoryAction(categories, 2))
                )
                return Unit
            }
        }
    }
}
