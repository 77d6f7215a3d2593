package app.util

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.provider.CallLog
import android.provider.Settings
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.work.NetworkType
import androidx.work.WorkManager
import app.dialer.util.formatDuration
import app.dialer.util.getDayLabel
import app.dialer.util.getDayLabelFromSeconds
import app.dialer.util.getRelativeDateLabel
import app.dialer.util.getTimeFormatPattern
import app.dialer.util.openSmsApp
import app.dialer.util.queryCursor
import app.dialer.util.requestWriteSettings
import app.tasks2.launchAsync
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.background.AlarmReceiver
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.utils.utilities.DhunUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystem
import testing.app
import testing.idle
import testing.initWork
import testing.mainScreen
import testing.nextIntent
import testing.prefs
import testing.serveCallLog
import testing.until
import java.util.Calendar

/** The shared functions of app/util/ViewUtilsKt, app/dialer/util/DialerUtilsKt, app/tasks2 and DhunUtil. */
@RunWith(RobolectricTestRunner::class)
class SharedFunctionsTest {
    private fun lastDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** F01.46: restarting enables the intro and the main screen and opens a fresh main screen with the action. */
    @Test
    fun restartOpensAFreshMainScreen() {
        val da = mainScreen()
        da.restartWithAction(false, "ICON_REFRESH")
        val restart = nextIntent(da)!!
        assertEquals(DialerActivityv2::class.java.name, restart.component!!.className)
        assertEquals("ICON_REFRESH", restart.getStringExtra("ACTION"))
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        assertTrue(da.isFinishing)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            app.packageManager.getComponentEnabledSetting(ComponentName(app, DialerActivityv2::class.java)))
    }

    /** F01.47: an alarm for an action wakes the alarm receiver with it, one alarm per action. */
    @Test
    fun alarmBroadcastsTheAction() {
        scheduleAlarm(5_000L, app, "NOTE_REMINDER")
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()!!
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        assertEquals(5_000L, alarm.triggerAtMs)
        val operation = shadowOf(alarm.operation)
        assertEquals("NOTE_REMINDER".hashCode(), operation.requestCode)
        assertEquals(AlarmReceiver::class.java.name, operation.savedIntent.component!!.className)
        assertEquals("NOTE_REMINDER", operation.savedIntent.action)
    }

    /** F01.48: the choice dialog adds the number as a contact; the confirm dialog asks before deleting. */
    @Test
    fun choiceAndConfirmDialogs() {
        val da = mainScreen()
        da.showChoiceDialog("5550100")
        lastDialog().listView.performItemClick(null, 0, 0)
        assertEquals("5550100", nextIntent(da)!!.getStringExtra("phone"))
        da.showConfirmDialog()
        assertEquals(app.getString(R.string.btn_yes), lastDialog().getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
    }

    /** F01.49: snackbar over the content, trimmed text, dp, resource initial, trimmed case-blind compare, date and time label. */
    @Test
    fun viewAndFormatFunctions() {
        val da = mainScreen()
        da.showSimpleSnackbar("Saved")
        idle()
        assertEquals("Saved", da.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
        assertEquals("ab c", EditText(da).apply { setText("  ab c ") }.getTrimmedText())
        assertEquals(3, 3.dpToPx(da))
        assertEquals("R", app.getResourceInitial())
        assertTrue(" Ann ".equalsTrimmedIgnoreCase("aNN"))
        assertTrue(formatDateAndTime(app, 0L).matches(Regex("\\d\\d [A-Z]{3} \\d{4} \u2022 \\d\\d:\\d\\d( [AP]M)?")))
    }

    /** F01.50: a receiver's suspend block runs after onReceive returns, and its broadcast finishes after it. */
    @Test
    fun receiverBlockFinishesTheBroadcast() {
        val steps = ArrayList<String>()
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = launchAsync { steps.add("block") }
        }, IntentFilter("SHARED_FUNCTIONS"), Context.RECEIVER_NOT_EXPORTED)
        app.sendOrderedBroadcast(Intent("SHARED_FUNCTIONS"), null, object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { steps.add("finished") }
        }, null, 0, null, null)
        until { steps.size == 2 }
        assertEquals(listOf("block", "finished"), steps)
    }

    /** F01.51: queryCursor calls back once per row and closes the cursor; SMS and write-settings screens open for the number and the app. */
    @Test
    fun phoneAndSystemFunctions() {
        val calls = serveCallLog(3, 1)
        val types = ArrayList<Int>()
        app.queryCursor(CallLog.Calls.CONTENT_URI, arrayOf(CallLog.Calls.TYPE)) { types.add(it.getInt(1)) }
        assertEquals(listOf(3, 1), types)
        assertTrue(calls.isClosed)
        val da = mainScreen()
        da.openSmsApp("555-0100")
        assertEquals("sms:5550100", nextIntent(da)!!.dataString)
        da.requestWriteSettings()
        val settings = nextIntent(da)!!
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.action)
        assertEquals("package:" + app.packageName, settings.dataString)
    }

    /** F01.52: call times read today, yesterday or the date; the clock pattern follows 24-hour time; durations [HH:]MM:SS. */
    @Test
    fun dateTimeAndDurationLabels() {
        val now = (System.currentTimeMillis() / 1000).toInt()
        assertEquals("Today", getRelativeDateLabel(now, app))
        // DateUtils.isToday reads Android's clock, which Robolectric keeps apart from the real one.
        val androidNow = ShadowSystem.currentTimeMillis()
        assertEquals("Yesterday", getDayLabelFromSeconds((androidNow / 1000).toInt() - 86_400, app))
        val earlier = androidNow - 3 * 86_400_000L
        assertEquals(AppUtils.formatDate(earlier, "dd MMM yyyy"), getDayLabel(app, earlier))
        assertEquals("hh:mm aa", getTimeFormatPattern(app))
        Settings.System.putString(app.contentResolver, Settings.System.TIME_12_24, "24")
        assertEquals("HH:mm", getTimeFormatPattern(app))
        assertEquals("01:05", formatDuration(65))
        assertEquals("01:02:05", formatDuration(3725))
    }

    /** F01.53: the daily refresh jobs wait for the network and first run at the next 08:00 (ads) and 06:00 (images). */
    @Test
    fun dailyRefreshWork() {
        initWork()
        DhunUtil.scheduleRefreshWork(app)
        for ((name, hour) in listOf("REFRESH_ADS" to 8, "REFRESH_IMAGES" to 6)) {
            val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().single()
            assertTrue(name in work.tags)
            assertEquals(NetworkType.CONNECTED, work.constraints.requiredNetworkType)
            val next = Calendar.getInstance().apply {
                if (get(Calendar.HOUR_OF_DAY) >= hour) add(Calendar.DATE, 1)
                set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0)
            }.timeInMillis
            assertTrue(Math.abs(next - work.nextScheduleTimeMillis) < 120_000L)
        }
    }

    /** F01.54: the missed-call entries become the worker's input; a non-text key drops the request. */
    @Test
    fun missedCallNotificationWork() {
        initWork()
        DhunUtil.enqueueCallLogNotification(app, hashMapOf(1 to "x"))
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("call_log_notification_work").get().isEmpty())
        DhunUtil.enqueueCallLogNotification(app, hashMapOf("number" to "5550100", "name" to "Ann", "count" to 2, "rate" to 1.5))
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        until { manager.allNotifications.isNotEmpty() }
        assertEquals("Ann (2)", shadowOf(manager.allNotifications.single()).contentText.toString())
    }

    /** F01.55: the files-to-clear list is read from clear_file_path; a broken or missing value gives an empty list. */
    @Test
    fun filesToClear() {
        prefs.edit().putString("clear_file_path", "[\"/a\",\"/b\"]").commit()
        assertEquals(listOf("/a", "/b"), DhunUtil.getClearFilePaths())
        prefs.edit().putString("clear_file_path", "{").commit()
        assertTrue(DhunUtil.getClearFilePaths().isEmpty())
        prefs.edit().remove("clear_file_path").commit()
        assertTrue(DhunUtil.getClearFilePaths().isEmpty())
    }
}
