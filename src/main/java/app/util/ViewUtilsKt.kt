/*
 * Gathers extension and top-level helpers shared across screens: Material dialogs, keyboard
 * hiding, snackbar and toast messages, date formatting, view margins and unit conversion.
 * Exact-alarm handling is a chain: showExactAlarmRationale and requestExactAlarmPermission both
 * check canScheduleExactAlarms2, which asks the AlarmManager from getAlarmManager, and
 * scheduleAlarm posts broadcasts to AlarmReceiver. updateRingerComponents and restartWithAction
 * change which app components the package manager enables, the first driven by the ringer choice
 * stored in JoltPreference. The helpers keep no state of their own.
 */
package app.util

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings
import android.text.format.DateFormat
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.background.AlarmReceiver
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.modules.dialer.services.MyCallService
import com.zenvovo.phoneapp.modules.dialer.services.MyCallServiceSystemRingtone
import com.zenvovo.phoneapp.ui.activities.FirstLaunchActivity
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import androidx.appcompat.app.AppCompatActivity as d_2
import Hf.a_2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Removes leading and trailing whitespace, so a field holding only spaces gives "".
 */
fun EditText.getTrimmedText(): String {
    return this.text.toString().trim()
}

/**
 * Shows a non-cancelable list of two fixed items, add contact then add call log.
 * ChoiceClickListener receives the picked index and the title, so it depends on this item order.
 */
fun FragmentActivity.showChoiceDialog(title: String) {
    val items = listOf(this.getString(R.string.add_contact), this.getString(R.string.add_call_log))
    val builder = MaterialAlertDialogBuilder(this, R.style.MyAlertDialogTheme)
    builder.setCancelable(false)
    builder.setItems(
        items.toTypedArray(),
        ChoiceClickListener(this, title)
    )
    builder.create().show()
}

/**
 * Returns without any dialog when exact alarms are already allowed. Otherwise it shows a
 * non-cancelable rationale whose only button calls requestExactAlarmPermission.
 */
fun Context.showExactAlarmRationale() {
    if (this.canScheduleExactAlarms2()) return
    val content: MaterialAlertDialogBuilder.() -> Unit = {
        setTitle(R.string.alarm_permission_required)
        setMessage(R.string.alarm_permission_rationale)
        setPositiveButton(R.string.ok) { _, _ ->
            requestExactAlarmPermission()
        }
    }
    val builder = MaterialAlertDialogBuilder(this, R.style.MyAlertDialogTheme)
    builder.setCancelable(false)
    // content is a receiver lambda, so invoking it on builder applies the title, message and
    // button to this builder before create.
    builder.content()
    builder.create().show()
}

/**
 * The early return covers every release below Android S, because canScheduleExactAlarms2 reports
 * true there, so the intent below is only started on S and newer.
 */
fun Context.requestExactAlarmPermission() {
    if (canScheduleExactAlarms2()) return
    Intent().apply {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            action = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
        }
        startActivity(this)
    }
}

/**
 * Uses the focused view's window token, or a fresh View's token when nothing has focus.
 */
fun d_2.hideKeyboard() {
    (this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow((currentFocus ?: View(this)).windowToken, 0)
}

/**
 * Adds 0.5 before truncating to round to nearest: 10 dp at density 2.625 gives 26.25 + 0.5 =
 * 26.75, which becomes 26.
 */
fun Int.dpToPx(context: Context): Int {
    return (this * context.resources.displayMetrics.density + 0.5f).toInt()
}

/**
 * Below Android S exact alarms are treated as always permitted; on S and newer AlarmManager
 * decides.
 */
fun Context.canScheduleExactAlarms2(): Boolean {
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) true
    else {
        getAlarmManager().canScheduleExactAlarms()
    }
}

fun Context.getAlarmManager(): AlarmManager {
    return getSystemService(Context.ALARM_SERVICE) as AlarmManager
}

/**
 * A missing setting defaults to 0, so it counts as animations off; any scale above 0 counts as on.
 */
fun Context.areAnimationsEnabled(): Boolean {
    val animatorDuration = Settings.Global.getFloat(
        contentResolver,
        Settings.Global.ANIMATOR_DURATION_SCALE, 0f
    )
    return animatorDuration > 0
}

/**
 * Takes the first character of the resource string; an empty string there would throw
 * StringIndexOutOfBoundsException.
 */
fun Context.getResourceInitial(): String {
    return this.getString(R.string.resource)[0].toString()
}

/**
 * Does the same work as hideKeyboard but accepts any Activity.
 */
fun Activity.hideKeyboardFromActivity() {
    val view = this.currentFocus ?: View(this)
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Keeps exactly one of two call service components active. "RINGER_JOLT" selects MyCallService,
 * and any other value, including a missing key, selects MyCallServiceSystemRingtone.
 */
fun ContextWrapper.updateRingerComponents() {
    val share = JoltPreference(this).inner
    val ring = share.getString("APP_RINGER", "RINGER_SYSTEM") ?: "RINGER_SYSTEM"
    val pm = packageManager

    // Define both components
    val initialComponent = ComponentName(this, MyCallService::class.java)
    val secondaryComponent = ComponentName(this, MyCallServiceSystemRingtone::class.java)

    // Select the components based on the ringer type
    val currentComponent: ComponentName
    val oppositeComponent: ComponentName
    if (ring == "RINGER_JOLT") {
        currentComponent = initialComponent
        oppositeComponent = secondaryComponent
    } else {
        currentComponent = secondaryComponent
        oppositeComponent = initialComponent
    }

    // Get component states
    val currentState = pm.getComponentEnabledSetting(currentComponent)
    val oppositeState = pm.getComponentEnabledSetting(oppositeComponent)

    // Check if current component is in the desired state
    val isCurrentDesiredState = currentState == PackageManager.COMPONENT_ENABLED_STATE_ENABLED ||
            currentState == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
    val isOppositeDesiredState = oppositeState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED

    if (isCurrentDesiredState && isOppositeDesiredState) {
        // Both components are in desired states, nothing to do
        return
    }

    // Update components to the desired state
    pm.setComponentEnabledSetting(
        currentComponent,
        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
        PackageManager.DONT_KILL_APP
    )
    pm.setComponentEnabledSetting(
        oppositeComponent,
        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
        PackageManager.DONT_KILL_APP
    )
}

/**
 * Returns true when the activity is destroyed or finishing, and also when either check throws, so
 * callers treat an error as gone.
 */
fun Activity.isActivityGone(): Boolean {
    try {
        return this.isDestroyed() || this.isFinishing()
    } catch (e: Exception) {
        e.printStackTrace()
        Result.failure<Boolean>(e)
        return true
    }
}

/**
 * Masks uiMode to its night bits; only UI_MODE_NIGHT_YES gives true, while NO and UNDEFINED both
 * give false.
 */
fun Context.isDarkTheme(): Boolean {
    // Get UI mode flags
    val nightModeFlags = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    return nightModeFlags == Configuration.UI_MODE_NIGHT_YES
}

/**
 * Compares with surrounding whitespace and case removed under Locale.ROOT, so " Home " equals
 * "HOME".
 */
fun String.equalsTrimmedIgnoreCase(strForCompare: String): Boolean {
    val first = this.trim().lowercase(Locale.ROOT)
    val second = strForCompare.trim().lowercase(Locale.ROOT)
    return first == second
}

fun getFirebaseInstance(): FirebaseRemoteConfig {
    return FirebaseRemoteConfig.getInstance()
}

/**
 * Re-enables FirstLaunchActivity and DialerActivityv2. It then launches DialerActivityv2 in a
 * cleared task with the action in the "ACTION" extra and finishes every activity in this task.
 * Component errors are printed and the launch still happens.
 */
fun Activity.restartWithAction(killProcess: Boolean = true, action: String = "") {
    try {
        val first = ComponentName(this, FirstLaunchActivity::class.java)
        val second = ComponentName(this, DialerActivityv2::class.java)
        this.packageManager.setComponentEnabledSetting(first, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
        this.packageManager.setComponentEnabledSetting(second, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
    } catch (e: Exception) {
        e.printStackTrace()
        Result.failure<Unit>(e)
    }
    val intent = Intent(this, DialerActivityv2::class.java).apply {
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        putExtra("ACTION", action)
    }
    startActivity(intent)
    finishAffinity()
    // Exiting stops all further code, so the launch and finishAffinity must run before it; with
    // killProcess false the process keeps running.
    if (killProcess) {
        try {
            Runtime.getRuntime().exit(0)
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure<Unit>(e)
        }
    }
}

/**
 * The request code is action.hashCode(), so each action string maps to one pending intent, and
 * scheduling the same action again replaces its earlier alarm. time is wall-clock milliseconds
 * under RTC_WAKEUP. setAndAllowWhileIdle may fire during idle, though not at an exact moment.
 */
fun scheduleAlarm(time: Long, context: Context, action: String) {
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    val intent = Intent(context, AlarmReceiver::class.java)
    intent.action = action
    val pendingIntent = PendingIntent.getBroadcast(
        context, action.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent)
}

fun logMessage(message: String) {
    a_2.a.b(message)
}

/**
 * Builds a non-cancelable delete confirmation with yes and no buttons using the shared dialog
 * theme.
 */
fun FragmentActivity.showConfirmDialog() {
    val content: MaterialAlertDialogBuilder.() -> Unit = {
        setTitle(R.string.btn_conf_delete)
        setMessage(R.string.lbl_conf_delete)
        setPositiveButton(R.string.btn_yes) { _, _ -> }
        setNegativeButton(R.string.btn_no) { _, _ -> }
    }
    val builder = MaterialAlertDialogBuilder(this, R.style.MyAlertDialogTheme)
    builder.setCancelable(false)
    builder.content()
    builder.create().show()
}

/**
 * Returns silently when the fragment has no activity. A d_2 host gets a snackbar, and any other
 * activity gets a toast.
 */
fun Fragment.showMessageFromFragment(message: String) {
    val activity = activity ?: return
    if (activity is d_2) {
        activity.showSimpleSnackbar(message)
    } else {
        AppUtils.showToast(activity, message)
    }
}

/**
 * Anchors the snackbar to android.R.id.content. actionTitle is read only when action is true. Any
 * failure to build or show the snackbar falls back to a toast, and a failure of that toast is
 * printed.
 */
fun d_2.showSnackbar(message: String, action: Boolean, actionTitle: Int, actionCallBack: () -> Unit) {
    try {
        val snack = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
        if (action) snack.setAction(snack.context.getText(actionTitle)) {
            actionCallBack.invoke()
        }
        snack.show()
    } catch (ex: Exception) {
        ex.printStackTrace()
        try {
            AppUtils.showToast(this, message)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}

fun d_2.showSimpleSnackbar(message: String) {
    // The -1 title is never read because action is false.
    this.showSnackbar(message, false, -1) {}
}

/**
 * Any exception from the implicit start, such as no matching activity, shows a toast, but only
 * while the fragment still has an activity.
 */
fun Fragment.startActivitySafely(action: String) {
    try {
        startActivity(Intent(action))
    } catch (e: Exception) {
        activity?.let {
            AppUtils.showToast(it, getString(R.string.no_activity_for_intent))
        }
    }
}

/**
 * Chooses a 24-hour or 12-hour clock from the user's setting. It then joins day, short month and
 * year to the time with a bullet, and uppercases the result so the month and AM/PM marker appear
 * in capitals; any error returns "Invalid time".
 */
fun formatDateAndTime(context: Context, timestamp: Long): String {
    return try {
        // Define the time format dynamically based on user settings
        val timeFormat = if (DateFormat.is24HourFormat(context)) {
            "HH:mm"
        } else {
            "hh:mm a"
        }
        val formatter = SimpleDateFormat("dd MMM yyyy \u2022 $timeFormat")
        formatter.format(Date(timestamp)).uppercase()  // Uppercase the result
    } catch (e: Exception) {
        e.printStackTrace()
        "Invalid time"
    }
}

fun formatTimestamp(timestamp: Long): String {
    return try {
        // Always uses a 12-hour clock with seconds, a dash-separated date and an uppercased AM/PM
        // marker.
        val formatter = SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa")
        formatter.format(Date(timestamp)).uppercase()
    } catch (e: Exception) {
        e.printStackTrace()
        "Invalid time"
    }
}

/**
 * Only top and bottom change, and a null argument keeps the current value. Views whose
 * layoutParams are not MarginLayoutParams are left untouched.
 */
fun setViewMargins(
    view: View,
    top: Int? = null,
    bottom: Int? = null
) {
    (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
        params.setMargins(
            params.leftMargin,
            top ?: params.topMargin,
            params.rightMargin,
            bottom ?: params.bottomMargin
        )
        params.marginStart = params.marginStart
        params.marginEnd = params.marginEnd
        // Reassigning layoutParams makes the view request a new layout with the updated margins.
        view.layoutParams = params
    }
}
