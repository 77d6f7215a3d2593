/*
 * Handles button clicks for four flows, chosen by kind with target cast to the matching screen.
 * Kind 0 validates the add-profile form into a new CallProfile, stopping at the first missing
 * field with a snackbar, then saves it off the main thread. Kind 1 opens call-screen
 * customization, and kind 2 starts Firebase phone-number verification. Other kinds refresh a
 * callback sheet and report it dismissed.
 */
package app.ui.handlers

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import profiles.CallProfile
import app.util.AppUtils
import app.util.formatDateAndTime
import app.util.hideKeyboard
import app.util.hideKeyboardFromActivity
import app.util.showSimpleSnackbar
import com.google.firebase.Firebase
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.auth.auth
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.callmanagement.activities.AddProfileActivity
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.modules.verification.SmsVerificationFirebase
import com.zenvovo.phoneapp.ui.activities.CustomizeCallScreenPage
import app.ui.sheets.CallbackFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import java.util.Calendar
import java.util.concurrent.TimeUnit

class ProfileClickListener(
    val target: Any,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val activity = target as AddProfileActivity
                activity.hideKeyboard()
                // A fresh profile is built from the form and handed to the save coroutine only
                // after every check below passes.
                val profile = CallProfile(0)
                // Trimmed, so a name made only of spaces counts as empty.
                profile.name = activity.binding.nameInput.text.toString().trim()
                if (profile.name.isEmpty()) {
                    activity.showSimpleSnackbar(activity.getString(R.string.enter_a_name))
                    return
                }

                // timeMode picks the schedule: 3 is a single custom date and time, 4 repeats on
                // chosen weekdays, and anything else is a fixed duration.
                when (activity.timeMode) {
                    3 -> {
                        profile.scheduleType = "time_custom"
                        // Starts from now and overwrites the date, then the hour and minute, with
                        // seconds zeroed; a custom date plus a 14:30 time yields that day at
                        // 14:30:00.
                        val cal = Calendar.getInstance()
                        if (activity.customDate == null) {
                            activity.showSimpleSnackbar(activity.getString(R.string.set_date))
                            return
                        }
                        cal.set(Calendar.DAY_OF_MONTH, activity.customDate!!.get(Calendar.DAY_OF_MONTH))
                        cal.set(Calendar.MONTH, activity.customDate!!.get(Calendar.MONTH))
                        cal.set(Calendar.YEAR, activity.customDate!!.get(Calendar.YEAR))

                        if (activity.customTime == null) {
                            activity.showSimpleSnackbar(activity.getString(R.string.set_time))
                            return
                        }
                        cal.set(Calendar.HOUR_OF_DAY, activity.customTime!!.get(Calendar.HOUR_OF_DAY))
                        cal.set(Calendar.MINUTE, activity.customTime!!.get(Calendar.MINUTE))
                        cal.set(Calendar.SECOND, 0)
                        // Duration is zeroed, since this mode is defined by the single instant in
                        // timeMillis.
                        profile.duration = 0
                        profile.timeMillis = cal.timeInMillis
                        // Only this mode sets timeText here; the other modes keep whatever the
                        // activity already holds.
                        activity.timeText = formatDateAndTime(activity, profile.timeMillis)
                        AppUtils.log("Profile custom time - ${formatDateAndTime(activity, profile.timeMillis)}")
                    }
                    4 -> {
                        profile.scheduleType = "time_repeating"
                        val days = activity.binding.repeatChips.checkedChipIds
                        if (days.isEmpty()) {
                            activity.showSimpleSnackbar(activity.getString(R.string.select_repeat_days))
                            return
                        }
                        // Each checked chip adds its day name in checkedChipIds order; with Monday
                        // and Friday checked the stored string is ["Monday","Friday"], and ids
                        // matching no chip are skipped.
                        val daysArray = JSONArray()
                        activity.binding.repeatChips.checkedChipIds.forEach { id ->
                            when (id) {
                                R.id.chip_sunday -> daysArray.put("Sunday")
                                R.id.chip_monday -> daysArray.put("Monday")
                                R.id.chip_tuesday -> daysArray.put("Tuesday")
                                R.id.chip_wednesday -> daysArray.put("Wednesday")
                                R.id.chip_thursday -> daysArray.put("Thursday")
                                R.id.chip_friday -> daysArray.put("Friday")
                                R.id.chip_saturday -> daysArray.put("Saturday")
                            }
                        }
                        profile.repeatDays = daysArray.toString()

                        // Validate start/end times
                        if (activity.repeatStart == null) {
                            activity.showSimpleSnackbar(activity.getString(R.string.set_start_time_end_time))
                            return
                        }
                        if (activity.repeatEnd == null) {
                            activity.showSimpleSnackbar(activity.getString(R.string.set_start_time_end_time))
                            return
                        }

                        // Both bounds are stored as epoch millis, and the end is copied into
                        // timeMillis as well.
                        profile.repeatStart = activity.repeatStart!!.timeInMillis
                        activity.repeatEnd?.let {
                            profile.repeatEnd = it.timeInMillis
                            profile.timeMillis = it.timeInMillis
                        }
                    }
                    else -> {   // Fixed
                        profile.scheduleType = "time_fixed"
                        // Zero or negative minutes are rejected.
                        if (activity.fixedMinutes <= 0) {
                            activity.showSimpleSnackbar(activity.getString(R.string.set_time))
                            return
                        }
                        profile.duration = activity.fixedMinutes
                    }
                }
                profile.action = activity.action
                if (profile.action.isEmpty()) {
                    activity.showSimpleSnackbar(activity.getString(R.string.set_action))
                    return
                }
                // Reject profiles store the reply message and whether only unknown callers or all
                // callers are rejected. Other actions store the ringtone, volume and vibration
                // instead, with a missing ringtone saved as an empty string.
                if (activity.action == "action_reject") {
                    profile.rejectMessage = activity.binding.rejectInput.text.toString().trim()
                    profile.rejectMode = if (activity.binding.rejectRadioGroup.checkedRadioButtonId == R.id.radio_unknown)
                        "action_reject_unknown" else "action_reject_all"
                } else {
                    profile.ringtoneUri = activity.ringtoneUri?.toString() ?: ""
                    profile.volume = activity.binding.volumeSeekBar.progress
                    profile.vibrate = activity.binding.vibrateCheckBox.isChecked
                }
                // timeText must be non-null by now, or the !! throws NullPointerException.
                profile.timeText = activity.timeText!!
                profile.flag = activity.flag
                // The save runs on Dispatchers.IO in the activity's lifecycleScope, so it is
                // cancelled if the activity is destroyed first.
                activity.lifecycleScope.launch(Dispatchers.IO, block = SaveProfileCoroutine(profile, activity))
            }
            1 -> {
                val activity = target as DialerActivityv2
                activity.prepareNavigation()
                activity.startActivity(Intent(activity, CustomizeCallScreenPage::class.java))
            }
            2 -> {
                val activity = target as SmsVerificationFirebase
                activity.hideKeyboardFromActivity()
                // The sending dialog is shown before the request, so the user sees progress while
                // Firebase works.
                activity.showDialog(activity.getString(R.string.sending_sms), activity.resources.getString(R.string.we_ll_send_an_sms_to_s, activity.getPhoneNumber()))
                // The request uses the activity's phone number, a 60-second timeout and the
                // activity's callbacks, which receive the verification outcome.
                val options = PhoneAuthOptions.newBuilder(Firebase.auth)
                    .setPhoneNumber(activity.getPhoneNumber())
                    .setTimeout(60L, TimeUnit.SECONDS)
                    .setActivity(activity)
                    .setCallbacks(activity.callbacks)
                    .build()
                PhoneAuthProvider.verifyPhoneNumber(options)
            }
            else -> {
                (target as CallbackFragment).run {
                    // refresh runs before the Dismissed event reaches the listener, and the event
                    // is skipped when no listener is set.
                    refresh()
                    listener?.onResult(CallbackFragment.Event.Dismissed())
                }
            }
        }
    }
}
