/*
 * Checks that the app's WorkManager configuration hands out the very HiltWorkerFactory instance
 * injected into the application object, then proves that factory can build and run a real worker.
 * A test WorkManager is installed with that factory and a synchronous executor. One daily-refresh
 * request is enqueued and polled until it finishes or a deadline passes. Success needs both a
 * SUCCEEDED state and a stored refresh timestamp.
 */
package com.zenvovo.phoneapp

import androidx.hilt.work.HiltWorkerFactory
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.util.AppUtils
import com.zenvovo.phoneapp.background.DailyRefreshAffiliateAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WorkManagerConfigurationTest {
    /** F01.2: WorkManager is configured with the worker factory injected into AppClass at start-up, and runs the app's workers. */
    @Test
    fun configurationUsesTheInjectedWorkerFactory() {
        val app = ApplicationProvider.getApplicationContext<AppClass>()
        val factory = app.workManagerConfiguration.workerFactory
        assertTrue(factory is HiltWorkerFactory)
        // assertSame, not assertEquals: the configuration must reuse the injected instance rather
        // than a second factory of the same type.
        assertSame(app.workerFactory, factory)

        WorkManagerTestInitHelper.initializeTestWorkManager(app,
            Configuration.Builder().setWorkerFactory(factory).setExecutor(SynchronousExecutor()).build())
        val request = OneTimeWorkRequest.from(DailyRefreshAffiliateAds::class.java)
        WorkManager.getInstance(app).enqueue(request).result.get()
        // Each pass idles the Robolectric main looper so posted callbacks can run, then sleeps 10
        // ms; the loop stops on any finished state (succeeded, failed or cancelled) or after 10 s,
        // so a stuck worker fails the assert below instead of hanging the test.
        val end = System.currentTimeMillis() + 10_000
        while (!WorkManager.getInstance(app).getWorkInfoById(request.id).get()!!.state.isFinished && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(app).getWorkInfoById(request.id).get()!!.state)
        // The 0L default makes a missing key fail; any positive stored time passes.
        assertTrue(AppUtils.getPreferences(app).getLong("ads_last_refreshed_at", 0L) > 0L)
    }
}
