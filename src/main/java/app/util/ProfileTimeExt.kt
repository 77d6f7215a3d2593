package app.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** [millis] as a 12-hour clock time, e.g. "07:30 PM". */
fun getTwelveHourTime(millis: Long): String = SimpleDateFormat("hh:mm a", Locale.getDefault()).format(Date(millis))

/** [millis] as a date and 12-hour time, e.g. "16 Dec 2026, 07:30 PM". */
fun getDateAndTime(millis: Long): String = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(Date(millis))
