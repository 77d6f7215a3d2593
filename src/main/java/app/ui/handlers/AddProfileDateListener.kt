/*
 * Copies a date chosen in a date picker into AddProfileActivity's customDate calendar, keeping its
 * time fields, and shows the result in the date field as dd MMM yyyy.
 */
package app.ui.handlers

import android.app.DatePickerDialog
import android.widget.DatePicker
import com.zenvovo.phoneapp.modules.callmanagement.activities.AddProfileActivity
import app.util.formatDate
import java.util.Calendar

class AddProfileDateListener(val activity: AddProfileActivity) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        activity.customDate?.set(Calendar.DAY_OF_MONTH, day)
        // The picker's month is zero-based like Calendar.MONTH, so March arrives as 2 and is
        // stored unchanged.
        activity.customDate?.set(Calendar.MONTH, month)
        activity.customDate?.set(Calendar.YEAR, year)
        with(activity.binding) {
            dateText.setText(activity.customDate?.let {formatDate(it.timeInMillis, "dd MMM yyyy")})
        }
        // Requires customDate to be set before the picker opens; a null calendar throws here.
        activity.customDate = activity.customDate!!
    }
}
