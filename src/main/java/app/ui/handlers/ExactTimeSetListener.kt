/*
 * Checks a time chosen in a time picker against the current moment and, only if it lies ahead,
 * stores its hour and minute in AddProfileActivity's customTime and shows it in the exact-time
 * field.
 */
package app.ui.handlers

import android.app.TimePickerDialog
import android.widget.TimePicker
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.callmanagement.activities.AddProfileActivity
import app.util.formatTime
import app.util.showSimpleSnackbar
import java.util.Calendar

class ExactTimeSetListener(val activity: AddProfileActivity) : TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(view: TimePicker?, hour: Int, minute: Int) {
        with(Calendar.getInstance()) {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            // The check uses today's date whatever customDate holds, so picking 09:00 at 14:30
            // shows the warning and leaves customTime and the field unchanged.
            if(timeInMillis <= System.currentTimeMillis()) {
                activity.showSimpleSnackbar(activity.getString(R.string.warn_past_time))
                return
            }
        }
        activity.customTime?.set(Calendar.HOUR_OF_DAY, hour)
        activity.customTime?.set(Calendar.MINUTE, minute)
        with(activity.binding) {
            exactTimeText.setText(activity.customTime?.let {formatTime(activity, it.timeInMillis)})
        }
        // Requires customTime to be set before the picker opens; a null calendar throws
        // here.
        activity.customTime = activity.customTime!!
    }
}
