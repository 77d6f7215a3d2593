/*
 * Copies the remote-config string custom_category_images into the app preferences and records the
 * time of the copy, in epoch milliseconds, under images_last_refreshed_at.
 */
package com.zenvovo.phoneapp.background

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.util.AppUtils
import app.util.getFirebaseInstance

/** Refreshes the list of images offered in the custom call-screen categories from remote config. */
class DailyRefreshCustomCategoryImageWork(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        // The timestamp marks when the copy ran, not whether the stored value changed.
        AppUtils.getPreferences(applicationContext).edit()
            .putString("custom_category_images", getFirebaseInstance().getString("custom_category_images"))
            .putLong("images_last_refreshed_at", System.currentTimeMillis())
            .apply()
        return Result.success()
    }
}
