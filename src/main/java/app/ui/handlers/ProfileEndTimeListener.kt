/*
 * Writes a picked time into AddProfileActivity's repeatEnd calendar with seconds zeroed, leaving
 * its date unchanged, and shows it in the end-time field.
 */
package app.ui.handlers

import android.app.TimePickerDialog
import android.widget.TimePicker
import com.zenvovo.phoneapp.modules.callmanagement.activities.AddProfileActivity
import app.util.formatTime
import java.util.Calendar

class ProfileEndTimeListener(val activity: AddProfileActivity) : TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(view: TimePicker?, hour: Int, minute: Int) {
        // If repeatEnd is null, each of these sets is skipped.
        activity.repeatEnd?.set(Calendar.HOUR_OF_DAY, hour)
        activity.repeatEnd?.set(Calendar.MINUTE, minute)
        activity.repeatEnd?.set(Calendar.SECOND, 0)
        // With repeatEnd null the field is given null, so it shows no text.
        activity.binding.endTimeText.setText(activity.repeatEnd?.let {formatTime(activity, it.timeInMillis)})
    }
}
