package testing

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.view.View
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
import org.robolectric.shadows.ShadowLooper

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

/** The main screen, past the intro, with WorkManager ready. */
fun mainScreen(): DialerActivityv2 {
    initWork()
    prefs.edit().putBoolean("INTRO_SHOWN", true).commit()
    return start<DialerActivityv2>()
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
