/*
 * Copies the remote-config string affiliate_ads into the app preferences and stamps
 * ads_last_refreshed_at with the current time in epoch milliseconds.
 */
package com.zenvovo.phoneapp.background

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.util.AppUtils
import app.util.getFirebaseInstance

/** Refreshes the house (affiliate) ads from remote config and records when it did. */
class DailyRefreshAffiliateAds(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        // Both keys go in one editor, so they are committed together; apply() returns before the
        // disk write finishes.
        AppUtils.getPreferences(applicationContext).edit()
            .putString("affiliate_ads", getFirebaseInstance().getString("affiliate_ads"))
            .putLong("ads_last_refreshed_at", System.currentTimeMillis())
            .apply()
        return Result.success()
    }
}
