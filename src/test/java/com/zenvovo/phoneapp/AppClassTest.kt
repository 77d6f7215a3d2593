/*
 * Checks that the Application named in the manifest starts as AppClass and that its onCreate sets
 * up preferences, process type, crash reporting, remote config and both ad SDKs. Some of this
 * finishes off the test thread, so waitFor polls for it.
 */
package com.zenvovo.phoneapp

import androidx.test.core.app.ApplicationProvider
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import crash.CrashReporter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import process.ProcessHelper

@RunWith(RobolectricTestRunner::class)
class AppClassTest {

    /**
     * Polls for up to 10 seconds. It runs the main looper's queued work and sleeps 10 ms each
     * round, then fails through check with the awaited item's name.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    /** F01.1: the manifest's Application starts and its onCreate sets everything up. */
    @Test
    fun startUpSetsUpTheApp() {
        val app = ApplicationProvider.getApplicationContext<AppClass>()
        assertSame(app, AppClass.instance)
        // Preferences are expected to be empty on a fresh start.
        assertTrue(app.preferences.sharedPreferences.all.isEmpty())
        assertEquals(ProcessHelper.ProcessType.MAIN, app.processType)
        assertTrue(CrashReporter.getInstance().started)
        waitFor("remote config settings") {
            // 43200 seconds is twelve hours. The timeout is read only once this value shows the
            // settings have arrived.
            FirebaseRemoteConfig.getInstance().configSettings.minimumFetchIntervalInSeconds == 43200L
        }
        assertEquals(60L, FirebaseRemoteConfig.getInstance().configSettings.fetchTimeoutInSeconds)
        waitFor("ads") { MobileAds.isInitialized && AudienceNetworkAds.isInitialized }
    }
}
