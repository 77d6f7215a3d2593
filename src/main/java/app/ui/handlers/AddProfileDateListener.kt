package app.ui.handlers

import android.app.DatePickerDialog
import android.widget.DatePicker
import com.zenvovo.phoneapp.modules.callmanagement.activities.AddProfileActivity
import utils.formatDate
import java.util.Calendar

class AddProfileDateListener(val activity: AddProfileActivity) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        // DatePicker months are zero-based like Calendar.MONTH, so month is stored unchanged.
        activity.dateCalendar?.set(Calendar.DAY_OF_MONTH, day)
        activity.dateCalendar?.set(Calendar.MONTH, month)
        activity.dateCalendar?.set(Calendar.YEAR, year)
        with(activity.binding) {
            dateText.setText(activity.dateCalendar?.let {formatDate(it.timeInMillis, "dd MMM yyyy")})
        }
        // Requires dateCalendar to be set before the picker opens; a null calendar throws here.
        activity.selectedDate = activity.dateCalendar!!
    }
}
