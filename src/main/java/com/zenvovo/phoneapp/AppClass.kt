/*
 * Application entry point that, on each process start, stores itself in a static field and sets up
 * preferences, the process type, dynamic colors, analytics and crash reporting. Remote config
 * setup is handed to AppUtils.runAsync, and ad SDK startup runs in appScope on
 * Dispatchers.Default. The startup steps are wrapped in a custom performance trace and a system
 * trace section, and both are closed in finally. WorkManager builds its workers through the
 * injected HiltWorkerFactory, which lets @HiltWorker classes such as AudioMigrationWork receive
 * injected dependencies.
 */
package com.zenvovo.phoneapp

import app.di.GeneratedApplication
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import com.google.android.material.color.DynamicColors
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import crash.CrashReporter
import dagger.hilt.android.HiltAndroidApp
import diagnostics.Assertions
import app.util.AppUtils
import javax.inject.Inject
import jobs.ServiceJobFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prefs.Preferences
import process.ProcessHelper
import app.util.getFirebaseInstance
import storage.SharedPreferencesStore
import tracing.PerformanceTraceFactory

@HiltAndroidApp
class AppClass : GeneratedApplication(), Configuration.Provider {

    lateinit var preferences: Preferences

    @Inject
    lateinit var workerFactory: HiltWorkerFactory
    /**
     * Stays UNKNOWN if the lookup below throws.
     */
    var processType = ProcessHelper.ProcessType.UNKNOWN
    /**
     * The scope has no owner that cancels it, so it lasts as long as the process.
     */
    val appScope = CoroutineScope(ServiceJobFactory.newJob() + Dispatchers.Default)

    override fun onCreate() {
        super.onCreate()
        // Assigned first, so instance is non-null for the rest of onCreate.
        instance = this
        Assertions.install()

        val trace = PerformanceTraceFactory.create("JT_AppClassTrace")
        trace.start()
        android.os.Trace.beginSection("JT_AppClassTrace")

        try {
            // Failures here are only printed, so onCreate continues; in that case preferences
            // stays unassigned.
            try {
                preferences = SharedPreferencesStore(applicationContext)

                processType = ProcessHelper.getProcessType(this)

            } catch (e: Exception) {
                e.printStackTrace()
            }

            DynamicColors.applyToActivitiesIfAvailable(this)

            val analytics = FirebaseAnalytics.getInstance(applicationContext)
            analytics.setAnalyticsCollectionEnabled(true)
            CrashReporter.getInstance().start()

            AppUtils.runAsync { initRemoteConfig(this) }

            appScope.launch {
                initializeAds(this@AppClass)
            }
        } finally {
            trace.stop()
            android.os.Trace.endSection()
        }


    }

    /**
     * WorkManager reads this when it initializes, so workerFactory must already be injected by
     * then.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()

    companion object {
        @Volatile
        var instance: AppClass? = null

        @JvmStatic
        fun initializeAds(appClass: AppClass) {
            try {
                // A failure of the first SDK is turned into a Result so it can be forwarded to
                // CrashReporter; Audience Network setup still runs either way.
                val adsResult: Result<Unit> = try {
                    MobileAds.initialize(appClass) { }
                    Result.success(Unit)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Result.failure(e)
                }
                adsResult.exceptionOrNull()?.let { CrashReporter.getInstance().report(it) }

                try {
                    AudienceNetworkAds
                        .buildInitSettings(appClass)
                        .withInitListener { }
                        .initialize()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun initRemoteConfig(appClass: AppClass) {
            FirebaseApp.initializeApp(appClass)
            val remoteConfig = getFirebaseInstance()
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(43200)
                .setFetchTimeoutInSeconds(60)
                .build()

            remoteConfig.setConfigSettingsAsync(configSettings)
            // Defaults XML resource
            remoteConfig.setDefaultsAsync(2132279312)

            // fetchAndActivate makes fetched values active at once; the empty listener ignores the
            // outcome.
            remoteConfig.fetchAndActivate().addOnCompleteListener { }
        }
    }
}
