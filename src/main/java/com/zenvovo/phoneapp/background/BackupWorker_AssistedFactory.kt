/*
 * Builds BackupWorker instances for WorkManager's Hilt factory. Each create call resolves the
 * three providers and passes their objects to the worker's constructor, along with the context and
 * parameters that WorkManager supplies.
 */
package com.zenvovo.phoneapp.background

import android.content.Context
import androidx.hilt.work.WorkerAssistedFactory
import androidx.work.WorkerParameters
import backup.GoogleDriveHelper
import helpers.BackupHelper
import javax.inject.Provider
import notifications.NotificationUtil

/** BackupWorker's assisted factory (Hilt's *_AssistedFactory): HiltWorkerFactory builds the worker through it. */
class BackupWorker_AssistedFactory(
    private val notificationUtil: Provider<NotificationUtil>,
    private val googleDriveHelper: Provider<GoogleDriveHelper>,
    private val backupHelper: Provider<BackupHelper>,
) : WorkerAssistedFactory<BackupWorker> {
    /**
     * get() runs on every create, so each worker gets whatever instance its provider returns at
     * that moment.
     */
    override fun create(context: Context, params: WorkerParameters) =
        BackupWorker(context, params, notificationUtil.get(), googleDriveHelper.get(), backupHelper.get())
}
