package testing

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.provider.CallLog
import android.content.SharedPreferences
import android.net.Uri
import com.google.firebase.analytics.FirebaseAnalytics
import android.telecom.Call
import android.telecom.InCallAdapter
import com.android.internal.telecom.IInCallAdapter
import java.lang.reflect.Proxy
import org.robolectric.shadows.CallDetailsBuilder
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import android.view.View
import android.telecom.TelecomManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.drawerlayout.widget.DrawerLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.util.AppUtils
import com.zenvovo.phoneapp.AppClass
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import android.content.ComponentName
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import vending.PlayBillingService

/** Shared test support: the app as the manifest starts it, its screens and its stores. */
val app: AppClass get() = ApplicationProvider.getApplicationContext()

val prefs: SharedPreferences get() = AppUtils.getPreferences(app)

/** Runs WorkManager synchronously through the app's own worker factory. */
fun initWork(): WorkManager {
    WorkManagerTestInitHelper.initializeTestWorkManager(app,
        Configuration.Builder().setWorkerFactory(app.workerFactory).setExecutor(SynchronousExecutor()).build())
    return WorkManager.getInstance(app)
}

fun workStates(uniqueName: String): List<WorkInfo.State> =
    WorkManager.getInstance(app).getWorkInfosForUniqueWork(uniqueName).get().map { it.state }

fun idle() = ShadowLooper.idleMainLooper()

/** Starts (create, start, resume, visible) an activity of the given class with the intent. */
fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): T {
    val activity = Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get()
    idle()
    return activity
}

inline fun <reified T : Activity> start(intent: Intent = Intent()): T = start(T::class.java, intent)

/** LocalBroadcastManager keeps one instance per process: drops the receivers of earlier tests' screens. */
fun dropReceivers() = LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)

/** The main screen, past the intro, with WorkManager ready. */
fun mainScreen(intent: Intent = Intent()): DialerActivityv2 {
    dropReceivers()
    initWork()
    prefs.edit().putBoolean("INTRO_SHOWN", true).commit()
    return start(DialerActivityv2::class.java, intent)
}

/** Clicks the view and runs what the click posted. */
fun View.tap() {
    performClick()
    idle()
}

/** Class name of the next activity that [activity] started, or null. */
fun nextStarted(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className

/** The next intent that [activity] started, or null. */
fun nextIntent(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

/** Runs the main looper until [done] holds (work on background dispatchers included), failing after about 5 s. */
fun until(done: () -> Boolean) {
    repeat(1500) { idle(); if (done()) return; Thread.sleep(20) }
    throw AssertionError("condition not reached")
}

/**
 * A Telecom call in [state] from [number] (caller name [name]) as Telecom hands it to an
 * InCallService; each request the app makes on it (answer, reject ...) reaches [requests] as
 * the in-call adapter's method name and arguments.
 */
fun telecomCall(state: Int, number: String, requests: MutableList<List<Any?>> = ArrayList(), name: String? = null): Call {
    val call = ReflectionHelpers.callConstructor(Call::class.java)
    val details = CallDetailsBuilder.newBuilder().setState(state).setHandle(Uri.fromParts("tel", number, null))
        .setCallDirection(Call.Details.DIRECTION_INCOMING).build()
    ReflectionHelpers.setField(details, "mCallerDisplayName", name)
    val telecom = Proxy.newProxyInstance(IInCallAdapter::class.java.classLoader, arrayOf(IInCallAdapter::class.java)) { _, m, a ->
        requests += listOf(m.name) + a.orEmpty()
        null
    }
    shadowOf(call).apply {
        setState(state)
        setDetails(details)
        setInCallAdapter(ReflectionHelpers.callConstructor(InCallAdapter::class.java, ClassParameter.from(IInCallAdapter::class.java, telecom)))
    }
    return call
}

/** Makes the app the default phone app. */
fun beDefaultDialer() = shadowOf(app.getSystemService(TelecomManager::class.java)).setDefaultDialerPackage(app.packageName)

val AlertDialog.title: String get() = findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

/** The (appcompat alert) dialog shown last with the title of string [title]. */
fun shownDialog(title: Int): AlertDialog =
    ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last { it.title == app.getString(title) }

/** Runs the drawer's slide to its end (Robolectric draws no frames, so nothing else moves it). */
fun DrawerLayout.settle() = repeat(40) { computeScroll(); ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS) }

/** Serves remote-config [values] as fetched ones while [block] runs. */
fun <T> withRemoteConfig(vararg values: Pair<String, String>, block: () -> T): T {
    @Suppress("UNCHECKED_CAST")
    val active = FirebaseRemoteConfig::class.java.getDeclaredField("active").apply { isAccessible = true }
        .get(FirebaseRemoteConfig.getInstance()) as MutableMap<String, String>
    active.putAll(values)
    try { return block() } finally { values.forEach { active.remove(it.first) } }
}

/** Serves a call log of calls of the given CallLog.Calls types (number 5550100); returns its cursor. */
fun serveCallLog(vararg types: Int): MatrixCursor {
    val calls = MatrixCursor(arrayOf(CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE))
    types.forEach { calls.addRow(arrayOf<Any>("5550100", it, 0L)) }
    ShadowContentResolver.registerProviderInternal(CallLog.AUTHORITY, object : ContentProvider() {
        override fun onCreate() = true
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = calls
        override fun getType(u: Uri): String? = null
        override fun insert(u: Uri, v: ContentValues?): Uri? = null
        override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
        override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    })
    return calls
}

/** Waits until the analytics event [name] has been logged (events are logged off the main thread, so they are copied before reading). */
fun logged(name: String) = until { FirebaseAnalytics.getInstance(app).events.toTypedArray().any { it.first == name } }

/** Puts the Play Store's billing service (the stand-in, owning nothing, offering nothing) on the device. */
fun playStore(): PlayBillingService {
    val service = ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService")
    shadowOf(app.packageManager).addResolveInfoForIntent(Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage(service.packageName),
        ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = service.packageName; name = service.className } })
    shadowOf(app).setComponentNameAndServiceForBindService(service, PlayBillingService)
    return PlayBillingService.apply { reset() }
}

/** Runs [block] with the process exit refused: the app's restart ends the process after starting the main screen. */
fun noExit(block: () -> Unit) {
    System.setSecurityManager(object : SecurityManager() {
        override fun checkPermission(perm: java.security.Permission) {}
        override fun checkExit(status: Int) = throw SecurityException("exit $status")
    })
    try { block() } finally { System.setSecurityManager(null) }
}

