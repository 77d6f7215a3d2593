/*
 * Runs a callback chosen by an integer selector, casting the target and p1 in each branch. Every
 * branch returns Unit except selector 1, which returns the value from
 * SettingsFragment.onDialogConfirmed. The branches delete all recent calls, confirm a settings
 * dialog, post a contact update to the UI thread, load call status behind a loader, or fill an
 * assigned-option sheet with a group name.
 */
package app.dialogs

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.ui.sheets.AssignedOptionDialog
import biz.ctunes.ctunesdialer.fragments.RecentTabFragment
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment
import com.zenvovo.phoneapp.ui.activities.callstatus.CallStatusIntro
import contactinfo.ContactInfoFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.models.ContactData
import app.models.ContactGroup
import tasks.ContactUiRunnable

class DialogNavigationHandler(val target: Any?, val selector: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when(selector) {
            0 -> {
                val f = target as RecentTabFragment
                val viewModel = f.viewModel
                // deleteAll runs on the IO dispatcher, while selection mode is switched off at
                // once on the calling thread without waiting for the delete to finish.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.deleteAll()
                }
                f.viewModel.selectionMode.value = false
            }
            1 -> {
                val f = target as SettingsFragment
                val d = p1 as DialogInterface
                return SettingsFragment.onDialogConfirmed(f, d)
            }

            2 -> {
                val managedFragment = target as ContactInfoFragment
                val contact = p1 as ContactData?

                try {
                    // If the fragment has no activity, nothing is posted; otherwise
                    // ContactUiRunnable gets selector 4 and the contact, which may be null.
                    managedFragment.activity?.runOnUiThread(
                        ContactUiRunnable(
                            4,
                            contact,
                            managedFragment
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    // The failure is only printed; the result is not used.
                    Result.failure<Unit>(e)
                }
            }

            3 -> {
                val startCallStatusFragment = target as CallStatusIntro
                // The loader is shown before the coroutine starts; loadCallStatus runs in the
                // screen's lifecycle scope, so it is cancelled when that lifecycle ends.
                startCallStatusFragment.showLoader()
                startCallStatusFragment.lifecycleScope.launch {
                    startCallStatusFragment.loadCallStatus()
                }
            }
            else -> {
                val optionDialog = target as AssignedOptionDialog
                val contactGroup = p1 as ContactGroup?

                if (contactGroup != null) {
                    val ui = optionDialog.ui
                    optionDialog.groupName = contactGroup.title
                    ui.nameText.setText(optionDialog.groupName)
                    ui.actionText.setText(optionDialog.getString(R.string.unassign_contact))
                }
            }
        }
        return Unit
    }
}
