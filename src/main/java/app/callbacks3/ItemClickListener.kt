/*
 * Handles item clicks: kind picks the branch, and target and argument are cast to that branch's
 * types. Kind 0 places a call on the first phone account, kind 1 reports a tapped contact unless
 * multi-select is on, and any other kind opens the profile for a normalized number from search
 * results.
 */
package app.callbacks3

import android.telecom.PhoneAccountHandle
import android.view.View
import app.adapters.SearchResultAdapter
import app.contactlist.ContactAdapter
import app.util.PhoneNumberNormalizer.normalize as normalizeNumber
import app.util.toast
import biz.ctunes.callingtunes.modules.dialer.fragments.DialerFragment
import com.zenvovo.phoneapp.R

class ItemClickListener(
    val kind: Int,
    val target: Any?,
    val argument: Any?
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> with(target as DialerFragment) {
                with(argument as List<PhoneAccountHandle>) {
                    try {
                        // Uses index 0. An empty list throws IndexOutOfBoundsException, which is
                        // caught together with call failures and shown as the error toast.
                        callWithAccount(this[0])
                    } catch (e: Exception) {
                        e.printStackTrace()
                        activity?.toast(getString(R.string.error_calling))
                    }
                }
            }

            1 -> with(target as ContactAdapter) {
                with(argument as ContactAdapter.ContactViewHolder) {
                    if (!multiSelectOn) {
                        val action =
                            ContactAdapter.Action.ContactSelectedAction(data[bindingAdapterPosition])
                        selectContact.dispatch(action)
                    }
                }
            }

            else -> with(target as SearchResultAdapter) {
                with(argument as SearchResultAdapter.NumberViewHolder) {
                    // The number is trimmed before it is normalized; for example, ' 98765 '
                    // becomes '98765' before normalize runs.
                    val number = normalizeNumber((notesQuery[bindingAdapterPosition] as String).trim())
                    openContactProfile.invoke(number)
                }
            }
        }
    }
}
