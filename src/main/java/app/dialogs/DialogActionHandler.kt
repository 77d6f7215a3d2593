/*
 * Runs one of several unrelated callbacks, chosen by an integer selector: each branch casts the
 * target to the screen or view it expects and p1 to the value it needs. Selector 0 fills a dialog
 * builder whose positive button leads to deleting the selected recent calls through
 * SimSelectionHandler selector 0. Selector 2 shows or hides a contact's status card, 3 opens an
 * option sheet for an assigned contact, 5 resets the tab settings and redraws the tab screen, 1
 * clears managed calls and 4 signs out of call status. Any other value refreshes fast-scroller
 * indicators, and every branch returns Unit.
 */
package app.dialogs

import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import androidx.lifecycle.viewModelScope
import app.dialer.listeners.AnalyticsEvent
import app.ui.sheets.AssignedOptionDialog as AssignedOptionsSheet
import app.util.AppUtils
import biz.ctunes.ctunesdialer.fragments.RecentTabFragment
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.data.model.CallStatus
import com.zenvovo.phoneapp.modules.callmanagement.activities.ManagedCalls
import com.zenvovo.phoneapp.ui.activities.background.AssignContactsBackground
import com.zenvovo.phoneapp.ui.activities.callstatus.CallStatusIntro
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsActivity
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import com.reddit.indicatorfastscroll.FastScrollerView
import contactinfo.ContactInfoFragment
import kotlinx.coroutines.launch
import app.callstatus.getPhoneNumber
import app.callstatus.setCallStatusToken
import app.callstatus.setPhoneNumber
import unnamed.StringResolver
import unnamed.DialogButtonListener as DialogClickListener
import unnamed.DialogMessageHelper

/**
 * target and selector are fixed when the object is built, so one instance stands for one callback;
 * selectors 1, 4, 5 and the fallback ignore p1, and a target or argument of the wrong type throws
 * ClassCastException.
 */
class DialogActionHandler(val target: Any?, val selector: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when(selector) {
            0 -> {
                val f = target as RecentTabFragment
                val builder = p1 as AlertDialogBuilder
                builder.setTitle(f.getString(R.string.msg_permission_title))
                // The selected count is turned into a string for the placeholder, so three
                // selected items put "3" into the message; the !! throws if the adapter has not
                // been set yet.
                builder.setMessage(f.getString(
                        R.string.msg_permission_message,
                        "" + f.adapter!!.getSelectedCount()
                ))
                // Confirming runs SimSelectionHandler selector 0, which deletes the selected
                // entries on the IO dispatcher and turns selection mode off.
                builder.setPositiveButton(
                        f.getString(R.string.msg_permission_positive_text),
                        DialogClickListener(SimSelectionHandler(f, 0))
                )
                val negativeText = f.getString(R.string.denied_permission_neutral_text)
                DialogMessageHelper.setNegativeButton(
                        StringResolver.resolve(negativeText, "getString(...)", 0),
                        builder,
                        negativeText
                )
            }
            2 -> {
                val managedFragment = target as ContactInfoFragment
                // A null status hides the card. A non-null status fills both text views before the
                // card is shown, so the card never appears without the text from this call.
                val contact = p1 as CallStatus?
                if (contact != null) {
                    // The safe calls skip any view that is not bound, so a missing view does not
                    // stop the other updates.
                    managedFragment.emojiView?.setText(contact.emoji)
                    managedFragment.statusView?.setText(contact.status)
                    managedFragment.statusCard?.let { AppUtils.show(it) }
                } else {
                    managedFragment.statusCard?.let { AppUtils.hide(it) }
                }
            }
            3 -> {
                val background = target as AssignContactsBackground
                val assignedContacts = p1 as AssignedContacts
                // The listener holds both the screen and the tapped contact, so the sheet's
                // options act on that contact; it is attached before show so it is in place when
                // the sheet appears.
                val listener = AssignContactsBackground.OptionListener(background, assignedContacts)
                val sheet = AssignedOptionsSheet()
                sheet.listener = listener
                sheet.show(background.supportFragmentManager, "assigned_option")
            }

            5 -> {
                val tabsActivity = target as TabsActivity
                val preference = tabsActivity.preferences()
                // The defaults are written into the preference object first, and the style id is
                // then also stored under TAB_STYLE directly in the underlying shared preferences.
                preference.setTabs(JoltPreference.getDefaultTabs())
                preference.setTabStyle(preference.defaultTabStyle)
                val editor = preference.inner.edit()
                editor.putInt("TAB_STYLE", preference.tabStyleId)
                editor.commit()
                editor.apply()
                // The in-memory list is refilled from the preferences just written, so the refresh
                // and update calls below draw the default tabs; if they ran before this line, they
                // would redraw the old tabs.
                tabsActivity.tabs.let{ it.clear(); it.addAll(tabsActivity.preferences().tabs()); }
                tabsActivity.refreshTabList()
                tabsActivity.tabsAdapter.refresh()
                tabsActivity.updateTabStyle()
                tabsActivity.updatePreview()
                tabsActivity.updateButtons()
                // The reset event is logged only after the screen has been refreshed, and then
                // showAd is called with a placement name.
                AppUtils.logEvent(AnalyticsEvent("TABS_RESET"))
                tabsActivity.showAd("FS_AD_PERSONALIZE_SCREEN")
            }
            1 -> {
                val managedCalls = target as ManagedCalls
                val viewModel = managedCalls.viewModel
                // clearAll runs in the view model's scope, so it is tied to the view model rather
                // than to the screen, and this callback returns without waiting for it.
                viewModel.viewModelScope.launch {
                    viewModel.clearAll()
                }
            }

            4 -> {
                val startCallStatusFragment = target as CallStatusIntro
                AppUtils.logEvent(AnalyticsEvent("CS_LOGOUT"))
                // The stored phone number, or an empty string if there is none, must be read here,
                // before the lines below clear it.
                startCallStatusFragment.callStatusHelper.signOut(
                        startCallStatusFragment.getPreference().getPhoneNumber() ?: "",
                        null
                )
                // Clearing the token, the number and the current status puts the app in a
                // signed-out state before the toast is shown and the screen finishes.
                startCallStatusFragment.getPreference().setCallStatusToken(null)
                startCallStatusFragment.getPreference().setPhoneNumber(null)
                startCallStatusFragment.getCallStatusViewModel().setCurrentStatus(null)
                AppUtils.showToast(startCallStatusFragment, startCallStatusFragment.getString(R.string.log_out_success))
                startCallStatusFragment.finish()
            }
            else -> {
                // Every selector not matched above ends here, so an unexpected value casts the
                // target to FastScrollerView and throws if it is something else.
                val fastScrollerView = target as FastScrollerView
                fastScrollerView.postUpdateItemIndicators()
            }
        }
        return Unit
    }
}
