package app.ui.handlers

import android.app.TimePickerDialog
import android.widget.TimePicker
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.callmanagement.activities.AddProfileActivity
import messages.showSimpleSnackbar
import utils.formatTime
import java.util.Calendar

class ExactTimeSetListener(val activity: AddProfileActivity) : TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(view: TimePicker?, hour: Int, minute: Int) {
        // Checks against today's date with the current seconds, so any time earlier today is
        // refused.
        with(Calendar.getInstance()) {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            // A time equal to now counts as past; returning keeps the earlier selection and text.
            if(timeInMillis <= System.currentTimeMillis()) {
                showSimpleSnackbar(activity, activity.getString(R.string.warn_past_time))
                return
            }
        }
        activity.exactTimeCalendar?.set(Calendar.HOUR_OF_DAY, hour)
        activity.exactTimeCalendar?.set(Calendar.MINUTE, minute)
        with(activity.binding) {
            exactTimeText.setText(activity.exactTimeCalendar?.let {formatTime(activity, it.timeInMillis)})
        }
        // Requires exactTimeCalendar to be set before the picker opens; a null calendar throws
        // here.
        activity.selectedExactTime = activity.exactTimeCalendar!!
    }
}
