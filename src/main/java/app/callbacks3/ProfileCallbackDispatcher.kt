/*
 * Another kind-keyed set of callbacks behind a single Function1, with every branch returning Unit.
 * Kind 0 fills a permission dialog whose positive button chains to CallSettingsCallback kind 0.
 * Kind 1 groups contact rows by raw contact id into a SparseArray. Kind 2 shows the active call
 * profile, or the empty state, on ManageProfileActivity. Any other kind removes the assigned
 * contact on ContactDetailActivity; this is the handler that DialerCallbackDispatcher kind 3
 * attaches to its confirm button.
 */
package app.callbacks3

import android.content.DialogInterface
import android.database.Cursor
import android.net.Uri
import android.util.SparseArray
import app.callbacks.Analytics
import unnamed.DialogButtonListener
import unnamed.DialogMessageHelper
import unnamed.StringResolver
import models.Email as ContactEntry
import app.util.getIntValue
import app.util.getStringValue
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.util.getDateAndTime
import profiles.CallProfile
import app.util.getTwelveHourTime
import app.util.showIf as setVisible
import app.util.toast
import biz.ctunes.callingtunes.modules.dialer.fragments.DialerFragment
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.callmanagement.activities.ManageProfileActivity
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import java.util.ArrayList

class ProfileCallbackDispatcher(
    val target: Any?,
    val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> with(target as DialerFragment) {
            val builder = p1 as AlertDialogBuilder
            builder.setCancelable(true)
            builder.setMessage(builder.context.getText(R.string.jolt_permission_not_enabled))
            builder.setPositiveButton(
                getString(R.string.permission_not_enabled),
                DialogButtonListener(CallSettingsCallback(this, 0))
            )
            val str = getString(R.string.cancel)
            DialogMessageHelper.setNegativeButton(
                StringResolver.resolve(str, "getString(...)", 0),
                builder,
                str
            )
            Unit
        }

        1 -> with(target as SparseArray<ArrayList<ContactEntry>>) {
            with(p1 as Cursor) {
                val contactId = getIntValue("raw_contact_id")
                val data1 = getStringValue("data1")
                val data2 = getIntValue("data2")
                // Uses the same grouping as DialerCallbackDispatcher kind 1, but each entry takes
                // data1 and data2 and leaves the third field empty.
                if (get(contactId) == null) put(contactId, ArrayList())
                get(contactId)!!.add(ContactEntry(data1, data2, ""))
            }
            Unit
        }

        2 -> with(target as ManageProfileActivity) {
            val profile = p1 as CallProfile?
            selectedContact = profile
            // A profile with id 0 is treated the same as null: the layout is hidden and the empty
            // state is shown.
            binding.activeProfileLayout.setVisible(profile != null && profile.id != 0)
            if (profile != null && profile.id != 0) {
                showNoProfile(false)
                binding.activeProfileName.text = profile.name
                // Reject profiles show block-all or block-unknown text depending on rejectMode;
                // other actions show the ringtone text only when a ringtone URI is set.
                val actionText = if (profile.action == "action_reject")
                    if (profile.rejectMode == "action_reject_all")
                        getString(R.string.block_all_calls_ans_layout)
                    else getString(R.string.block_unknown_ans_layout)
                else
                    if (profile.ringtoneUri.isEmpty()) getString(R.string.apply_settings_ans_layout)
                    else getString(R.string.action_ringtone)
                var ringtoneNameTxt = ""
                // The extra line is filled only for action_manage_ringing with a URI set. If the
                // helper finds no name, the default ringtone label is used; a volume of 5 gives
                // "name at 5 volume".
                if (profile.action == "action_manage_ringing" && profile.ringtoneUri.isNotEmpty()) {
                    val uri = Uri.parse(profile.ringtoneUri)
                    val ringtoneName = joltRingtoneHelper.getNameForUri(uri) ?: getString(R.string.default_ringtone)
                    ringtoneNameTxt = "$ringtoneName at ${profile.volume} volume"
                }
                // time_fixed schedules show only a twelve-hour time; any other schedule type shows
                // both date and time.
                val timeTxt = if (profile.scheduleType == "time_fixed")
                    getTwelveHourTime(profile.timeMillis)
                else
                    getDateAndTime(profile.timeMillis)
                binding.activeProfileDesc.text =
                    getString(R.string.ans_content_layout, timeTxt, actionText)
                // An empty ringtone text hides the extra line; the text is set in either case.
                binding.extraDesc.setVisible(ringtoneNameTxt.isNotEmpty())
                binding.extraDesc.text = ringtoneNameTxt
            } else {
                showNoProfile(true)
            }
            // onProfileUpdated runs on both the profile path and the no-profile path.
            onProfileUpdated()
            Unit
        }

        else -> with(target as ContactDetailActivity) {
            p1 as DialogInterface
            // Nothing happens unless both assignedContacts and its db_id are non-null; only then
            // is the event logged, the contact removed and the toast shown.
            assignedContacts?.run {
                db_id?.also {
                    Analytics.logEvent("ASSIGNED_CONTACT_REMOVED", 2)
                    assignedContactsViewModel.removeAssignedContact(it)
                    toast(getString(R.string.removed))
                }
            }
            Unit
        }
    }
}
