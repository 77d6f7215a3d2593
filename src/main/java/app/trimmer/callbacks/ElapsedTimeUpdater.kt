/*
 * Writes the time elapsed since the recorder's start time into its timer text as hours, minutes
 * and seconds. Only the times of day of the start and of now are compared, so the shown span
 * always lies under one day.
 */
package app.trimmer.callbacks

import com.zenvovo.phoneapp.ui.activities.trimmer.AudioRecorder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit

internal class ElapsedTimeUpdater(private val recorder: AudioRecorder) : Runnable {

    override fun run() {
        val binding = recorder.binding
        var hms: String? = null
        val startMillis = recorder.startTime
        try {
            // Both times are reduced to their time of day before taking the difference
            val formatter = SimpleDateFormat("hh:mm:ss aa")
            val dateTime = formatter.parse(SimpleDateFormat("hh:mm:ss aa").format(Calendar.getInstance().apply {
                timeInMillis = startMillis
            }.time))
            // A recording that runs past midnight ends at an earlier time of day: a day is added.
            val diff = (formatter.parse(SimpleDateFormat("hh:mm:ss aa").format(Calendar.getInstance().apply {
                timeInMillis = System.currentTimeMillis()
            }.time)).time - dateTime.time).let { if (it < 0) it + TimeUnit.DAYS.toMillis(1) else it }

            // Each field is what remains after the whole larger units are removed. For 3,725,000
            // ms this gives 1 hour, 62 − 60 = 2 minutes and 3725 − 3720 = 5 seconds, shown as
            // 01:02:05.
            hms = String.format("%02d:%02d:%02d", *arrayOfNulls<Any>(3).apply {
                this[0] = TimeUnit.MILLISECONDS.toHours(diff)
                this[1] = TimeUnit.MILLISECONDS.toMinutes(diff) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(diff))
                this[2] = (TimeUnit.MILLISECONDS.toSeconds(diff) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(diff)))
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // If any formatting or parsing step throws, hms is still null when it is assigned here.
        binding.timerText.text = hms
    }
}
