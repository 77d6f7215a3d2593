/*
 * Routes a click to one of seven actions by kind. The actions are: opening or adding a contact for
 * a history entry, collapsing an answer fragment before its extra action, clearing a field on a
 * delegate, sharing an invite text from the drawer, a secondary answer action, opening background
 * categories, and selecting option 1 on a sheet. target is cast per kind, and history kinds assume
 * a non-null entry.
 */
package app.calllog

import android.content.Intent
import android.view.View
import app.answer.ButtonAnswerFragment
import app.callbacks.Analytics
import app.contacts.ContactActions
import app.dialer.util.openContact
import app.sheets.OptionSheet
import biz.ctunes.callingtunes.modules.dialer.activities.CallHistory
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.modules.dialer.fragments.answeringpackage.SwipeUp
import com.zenvovo.phoneapp.ui.activities.background.BackgroundPage
import com.zenvovo.phoneapp.ui.activities.background.CategoriesActivity

class SwitchClickListener(val target: Any?, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val history = target as CallHistory
                val contactId = history.entry!!.contactId
                // -1 and -404 mark a number without a saved contact
                if (contactId != -1 && contactId != -404) {
                    // A real contact id opens that contact. With -1 or -404 the number is offered
                    // for adding instead, and a null number does nothing.
                    openContact(history.entry!!.contactId, history)
                } else {
                    val number = history.entry?.number
                    if (number != null) {
                        ContactActions.addContact(history, number)
                    }
                }
            }

            1 -> {
                val fragment = target as ButtonAnswerFragment
                // The expanded flag is reset and the view updated before the listener runs, so
                // onExtraAction sees the collapsed state.
                fragment.expanded = false
                fragment.updateExpanded(false)
                fragment.listener?.onExtraAction()
            }

            2 -> {
                val delegate = target as u7.g_2
                val editText = delegate.i
                // Nothing happens when i is null; otherwise its text is cleared before q is
                // called.
                if (editText != null) {
                    editText.text?.clear()
                    delegate.q()
                }
            }

            3 -> {
                val activity = target as DialerActivityv2
                activity.closeDrawer()
                val intent = Intent()
                intent.action = "android.intent.action.SEND"
                // The share text is the resource string with the package id appended directly,
                // with no separator added here.
                intent.putExtra(
                    "android.intent.extra.TEXT",
                    activity.getString(2132084466) + "com.zenvovo.phoneapp"
                )
                intent.type = "text/plain"
                // ACTION_SEND with text/plain lets any app that handles plain text receive it. The
                // analytics event is logged only after startActivity returns.
                activity.startActivity(intent)
                Analytics.logEvent("INVITE_CLICKED", 2)
            }

            4 -> {
                val up = target as SwipeUp
                // Only the SwipeUp screen uses onSecondaryAction, and a null listener is skipped.
                up.listener?.onSecondaryAction()
            }

            5 -> {
                val page = target as BackgroundPage
                page.startActivity(Intent(page, CategoriesActivity::class.java))
            }

            else -> {
                val sheet = target as OptionSheet
                // Passes 1 to the same selectOption used with 2 and -1 elsewhere.
                sheet.selectOption(1)
            }
        }
    }
}
