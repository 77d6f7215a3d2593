/*
 * Writes a picked time into AddProfileActivity's repeatStart calendar with seconds zeroed, leaving
 * its date unchanged, and shows it in the start-time field.
 */
package app.ui.handlers

import android.app.TimePickerDialog
import android.widget.TimePicker
import com.zenvovo.phoneapp.modules.callmanagement.activities.AddProfileActivity
import app.util.formatTime
import java.util.Calendar

class ProfileTimeSetListener(val activity: AddProfileActivity) : TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(view: TimePicker?, hour: Int, minute: Int) {
        // If repeatStart is null, each of these sets is skipped.
        activity.repeatStart?.set(Calendar.HOUR_OF_DAY, hour)
        activity.repeatStart?.set(Calendar.MINUTE, minute)
        activity.repeatStart?.set(Calendar.SECOND, 0)
        // With repeatStart null the field is given null, so it shows no text.
        activity.binding.startTimeText.setText(activity.repeatStart?.let {formatTime(activity, it.timeInMillis)})
    }
}
