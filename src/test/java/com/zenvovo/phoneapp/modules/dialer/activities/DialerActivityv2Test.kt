package com.zenvovo.phoneapp.modules.dialer.activities

import android.app.Activity
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.util.AppUtils
import com.zenvovo.phoneapp.AppClass
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.FirstLaunchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DialerActivityv2Test {
    private val app = ApplicationProvider.getApplicationContext<AppClass>()

    @Before
    fun workManager() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
            Configuration.Builder().setWorkerFactory(app.workerFactory).setExecutor(SynchronousExecutor()).build())
    }

    /** Starts the manifest's launcher activity, as the launcher would. */
    private fun launch(): Activity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    /** F01.7: once the intro was passed, the launcher opens the main screen with its tabs and drawer. */
    @Test
    fun launcherOpensTheMainScreen() {
        AppUtils.getPreferences(app).edit().putBoolean("INTRO_SHOWN", true).commit()
        val activity = launch() as DialerActivityv2
        assertFalse(activity.isFinishing)
        val tabs = activity.binding.navView.menu
        assertEquals(listOf("Favourites", "Recents", "Contacts", "Keypad"), (0 until tabs.size()).map { tabs.getItem(it).title.toString() })
        assertEquals(R.id.nav_recents, activity.navController.currentDestination?.id)
        assertEquals("v9.9.3", activity.homeContent!!.tvVersion.text.toString())
        assertTrue(activity.languageHelper.currentLanguage().isEmpty())
    }

    /** F01.7: before the intro was passed, the main screen hands over to FirstLaunchActivity and closes. */
    @Test
    fun firstStartShowsTheIntro() {
        val activity = launch()
        assertTrue(activity.isFinishing)
        val next: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(FirstLaunchActivity::class.java.name, next.component!!.className)
    }
}
