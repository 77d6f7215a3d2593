/*
 * Applies a choice from the profile-duration list to AddProfileActivity: the label and index are
 * stored as selectedOption and timeMode, the custom and repeating sections are shown to match, and
 * the schedule state is prepared for that mode.
 */
package app.ui.handlers

import android.content.DialogInterface
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.callmanagement.activities.AddProfileActivity
import app.util.debug
import app.util.formatDate
import app.util.show
import app.util.showIf
import java.util.Calendar

class ProfileItemClickListener(val items: List<Any?>, val activity: AddProfileActivity) : DialogInterface.OnClickListener {
    override fun onClick(d: DialogInterface?, i: Int) {
        val selected = items[i] as String
        with(activity.binding) {
            optionText.text = selected
            customField.showIf(i == 3)
            customHint.showIf(i == 3)
            repeatingProfile.showIf(i == 4)
        }
        activity.selectedOption = selected
        activity.timeMode = i
        //Set minutes of period
        when (i) {
            // Indices 0 to 2 are fixed periods measured in minutes: 0 gives 30, 1 gives 60, and 2
            // falls to the else and gives 300.
            0, 1, 2 -> {
                activity.resetSchedule()
                var minutes = when (i) {
                    0 -> { 30 }
                    1 -> { 60 }
                    else -> { 300 }
                }; debug("Minutes - $minutes")
                activity.fixedMinutes = minutes
            }
            // Index 4 keeps the existing schedule and only reveals the repeat picker.
            4 -> { with(activity.binding) { repeatPickerLayout.repeatPicker.show() } }
            else -> {
                // Index 3 and any index above 4 start a custom date at the current moment with no
                // time set, so the date and time listeners have a calendar to write into.
                activity.resetSchedule()
                activity.customDate = Calendar.getInstance()
                activity.customTime = null
                activity.customDate = activity.customDate!!
                with(activity.binding) { dateText.setText(activity.customDate?.let {formatDate(it.timeInMillis, "dd MMM yyyy")}) }
            }
        }
        // Only fixed periods put their label into the hint; above index 2 it gets an empty string
        // and is hidden.
        activity.binding.timeHint.text = activity.getString(R.string.label_period_info, selected.let {if(i > 2) "" else it})
        activity.binding.timeHint.showIf(i <= 2)
    }
}
