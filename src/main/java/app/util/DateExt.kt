package app.util

import android.content.Context
import android.text.format.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** [millis] in the given SimpleDateFormat [pattern], e.g. "dd MMM yyyy". */
fun formatDate(millis: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))

/** The clock time of [millis] in the device's 12- or 24-hour style. */
fun formatTime(context: Context, millis: Long): String =
    formatDate(millis, if (DateFormat.is24HourFormat(context)) "HH:mm" else "hh:mm a")

/** Debug log line. */
fun debug(message: String) = AppUtils.log(message)
