/*
 * Runs a callback chosen by an integer selector, in the same way as DialogActionHandler: each
 * branch casts the target and p1 to the types it expects. Two branches fill dialog builders whose
 * positive buttons chain into other handlers: selector 0 leads into DialogNavigationHandler 0,
 * which clears recent calls, and selector 4 leads into DialogActionHandler 4, which signs out. The
 * other branches store fetched contacts, rebuild the assigned-contacts list, restart the referral
 * screen or set a fast-scroller thumb's activated state, and every branch returns Unit.
 */
package app.dialogs

import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.util.restartWithAction
import biz.ctunes.ctunesdialer.fragments.RecentTabFragment
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.ui.activities.background.ViewAllAssignedContacts
import com.zenvovo.phoneapp.ui.activities.callstatus.CallStatusIntro
import com.zenvovo.phoneapp.ui.activities.referral.ReferralActivity
import com.reddit.indicatorfastscroll.FastScrollerThumbView
import contactlist.ContactListDialog
import app.models.ContactData
import jobs.ExportRunnable
import app.callstatus.getPhoneNumber
import unnamed.StringResolver
import unnamed.DialogButtonListener as DialogClickListener
import unnamed.DialogMessageHelper

class DialogCallbackHandler(val target: Any?, val selector: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when(selector) {
            0 -> {
                val f = target as RecentTabFragment
                val builder = p1 as AlertDialogBuilder
                builder.setTitle(f.getString(R.string.contacts_permission_title))
                builder.setMessage(f.getString(R.string.ask_for_permission))
                // Confirming runs DialogNavigationHandler selector 0, which deletes all recent
                // calls on the IO dispatcher and ends selection mode.
                builder.setPositiveButton(
                        f.getString(R.string.contacts_permission_positive_text),
                        DialogClickListener(DialogNavigationHandler(f, 0))
                )
                val negativeText = f.getString(R.string.denied_permission_neutral_text)
                DialogMessageHelper.setNegativeButton(
                        StringResolver.resolve(negativeText, "getString(...)", 0),
                        builder,
                        negativeText
                )
            }
            1 -> {
                val f = target as ContactDetailActivity
                val s = p1 as ArrayList<ContactData>
                // The fetched list is stored before ExportRunnable with selector 1 is posted to
                // the UI thread, so it is in place by the time that runnable runs.
                f.fetchedItems = s

                f.runOnUiThread(ExportRunnable(f,1))
            }

            2 -> {
                val updateContactAdapterItem = target as ContactListDialog
                val updatedContactList = p1 as ArrayList<ContactData>

                // Each contact is added as a copy() of the incoming item. The list is appended to
                // rather than replaced, so delivering the same data twice doubles the entries.
                updatedContactList.forEach {
                    updateContactAdapterItem.contacts.add(it.copy())
                }
                // isLoaded is set only after every item has been added, just before showContacts
                // runs.
                updateContactAdapterItem.isLoaded = true
                updateContactAdapterItem.showContacts()
            }

            3 -> {
                val startFragmentContacts = target as ViewAllAssignedContacts
                val assignedItems = p1 as List<AssignedContacts>?

                val items = arrayListOf<AssignedContacts>()
                // A marker item with the value ASSIGNED_ADD always comes first, so position 0 is
                // not a real assignment; for example, two assigned contacts give a list of three.
                // The !! below throws if the list is null.
                items.add(AssignedContacts("ASSIGNED_ADD"))
                items.addAll(assignedItems!!)
                startFragmentContacts.assignedAdapter.submitList(
                    items
                )
            }

            4 -> {
                val startCallStatusFragment = target as CallStatusIntro
                val builder = p1 as AlertDialogBuilder
                // The title shows the stored phone number, or stays blank when no number is
                // stored.
                builder.setTitle(startCallStatusFragment.getPreference().getPhoneNumber() ?: "")
                builder.setMessage(startCallStatusFragment.getString(R.string.log_out_message))
                // Confirming runs DialogActionHandler selector 4, which signs out, clears the
                // stored credentials and finishes the screen.
                builder.setPositiveButton(
                        startCallStatusFragment.getString(R.string.log_out),
                        DialogClickListener(DialogActionHandler(startCallStatusFragment, 4))
                )
                val negativeText = startCallStatusFragment.getString(R.string.cancel_uppercase)
                DialogMessageHelper.setNegativeButton(
                        StringResolver.resolve(negativeText, "getString(...)", 0),
                        builder,
                        negativeText
                )
            }

            5 -> {
                val referralActivity = target as ReferralActivity
                referralActivity.restartWithAction()
            }
            else -> {
                val fastScrollerThumbView = target as FastScrollerThumbView
                // The fallback expects a Boolean and copies it onto the thumb's activated state;
                // any selector not listed above ends up here.
                val p1 = p1 as Boolean
                fastScrollerThumbView.isActivated = p1
            }
        }
        return Unit
    }
}
