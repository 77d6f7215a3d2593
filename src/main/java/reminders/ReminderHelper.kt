package reminders

import android.content.Context

/** Schedules note reminders. */
class ReminderHelper(private val context: Context)
