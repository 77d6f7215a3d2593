/*
 * Handles a second set of click branches: kind picks the branch, and target and argument are cast
 * to that branch's types. Kind 0 calls through the second phone account. Kind 1 flips the
 * add-notes switch, saves it, refreshes the options and shows an ad. Any other kind resolves a
 * search-result number to a profile action.
 */
package app.callbacks3

import android.telecom.PhoneAccountHandle
import android.view.View
import app.adapters.SearchResultAdapter
import databinding.CallButtonsBinding as SettingsBinding
import app.util.BlurPreferences.setAddNotesEnabled as saveOptionSwitch
import app.util.toast
import biz.ctunes.callingtunes.modules.dialer.fragments.DialerFragment
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.morecustomization.CallButtonsOption

class PhoneAccountClickListener(
    val kind: Int,
    val target: Any?,
    val argument: Any?
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> with(target as DialerFragment) {
                with(argument as List<PhoneAccountHandle>) {
                    try {
                        // Index 1 needs at least two accounts; with fewer, the
                        // IndexOutOfBoundsException is caught and shown as the calling error
                        // toast.
                        callWithAccount(this[1])
                    } catch (e: Exception) {
                        e.printStackTrace()
                        activity?.toast(getString(R.string.error_calling))
                    }
                }
            }

            1 -> with(target as SettingsBinding) {
                with(argument as CallButtonsOption) {
                    // The switch is flipped before saving, so the saved value is the new state;
                    // for example, a switch that was on is turned off and false is saved.
                    addNotesSwitch.isChecked = !addNotesSwitch.isChecked
                    saveOptionSwitch(this, addNotesSwitch.isChecked)
                    refreshOptions()
                    showAd("FS_AD_CUSTOMIZATION_SCREEN")
                }
            }

            else -> with(target as SearchResultAdapter) {
                with(argument as SearchResultAdapter.ProfileViewHolder) {
                    val number = notesQuery[bindingAdapterPosition] as String
                    val action = profileResolver.resolve(number)
                    // The raw number goes to profileResolver as it is, and the result is passed to
                    // onItemAction tagged OPEN_PROFILE.
                    onItemAction.invoke("OPEN_PROFILE", action)
                }
            }
        }
    }
}
