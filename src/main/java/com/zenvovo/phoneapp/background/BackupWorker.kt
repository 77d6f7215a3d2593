/*
 * Runs a backup as a WorkManager job on the IO dispatcher. It only acts when a purchase flag is
 * stored and Google Drive is signed in. It then shows an upload notification, waits for a
 * background task to produce a backup directory path, uploads that directory and saves the
 * resulting state through the backup helper. Progress is reported two ways: as WorkManager
 * progress data through setProgress, and in the notification through updateProgressNotification,
 * which only works after showProgressNotification has set the builder. Each failure path either
 * records a failed state or falls into the outer catch, and then cancels the notification by its
 * shared id.
 */
package com.zenvovo.phoneapp.background

import app.dialer.listeners.AnalyticsEvent
import app.util.AppUtils
import Jb.BackupStartTask
import backup.GoogleDriveHelper
import helpers.BackupHelper
import notifications.NotificationUtil
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import com.zenvovo.phoneapp.AppClass
import com.zenvovo.phoneapp.R
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import app.tasks2.BackupAndDialogHandler
import app.tasks2.BackupDialogHandler
import ka.BackupState
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.guava.await
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

@HiltWorker
class BackupWorker @AssistedInject constructor(
    @Assisted val context: Context,
    @Assisted params: WorkerParameters,
    private val notificationUtil: NotificationUtil,
    private val googleDriveHelper: GoogleDriveHelper,
    private val backupHelper: BackupHelper
) : CoroutineWorker(context, params) {

    /**
     * Set only by showProgressNotification, so it stays uninitialized when doWork returns early or
     * throws before the notification is shown; updateProgressNotification checks this before using
     * it.
     */
    private lateinit var notificationBuilder: NotificationCompat.Builder

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            // Any non-empty stored value counts as purchased; a missing AppClass instance or a
            // missing key gives an empty string, which skips the backup.
            val isPurchased =
                (AppClass.instance?.let {
                    AppUtils.getPreferences(it).getString("is_user_purchased", "")
                } ?: "")

            // nothing to back up unless the user has purchased pro and is signed in to Google Drive
            if (isPurchased.isNotEmpty() && googleDriveHelper.isSignedIn()) {

                // Publishes 0 before any work, so observers see the job as started with the
                // in-progress message.
                reportProgress(0)

                showProgressNotification()

                AppUtils.logEvent(AnalyticsEvent("BACKUP_STARTED", 2))

                // Suspends until the continuation is resumed, either by BackupStartTask, which
                // receives it, or with null when starting the task throws; the handler is given
                // this coroutine scope and this worker.
                val backupDirectoryPath = suspendCancellableCoroutine<String?> { continuation ->
                    try {
                        AppUtils.runAsync(
                            BackupStartTask(
                                backupHelper,
                                BackupDialogHandler(0, this@withContext, this@BackupWorker),
                                continuation
                            )
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        continuation.resume(null)
                    }
                }


                // A null or empty path means no backup directory was produced, so the stored state
                // is marked failed and the job fails without uploading.
                if (backupDirectoryPath.isNullOrEmpty()) {
                    cancelBackup()
                    return@withContext Result.failure()
                }

                val backupState = googleDriveHelper.uploadBackup(
                    backupDirectoryPath,
                    BackupAndDialogHandler(0, this@withContext, this@BackupWorker)
                )

                // Reached on both upload outcomes, so observers see 100 whether or not the upload
                // succeeded.
                reportProgress(100)
                if (backupState.isSuccess) {
                    AppUtils.logEvent(
                        AnalyticsEvent(
                            "BACKUP_COMPLETED", 2
                        )
                    )
                    // On success the upload's own state is stored as it is, not merged into the
                    // stored state as the error path does.
                    backupHelper.saveBackupState(backupState)
                    AppUtils.getNotificationManager(context)
                        .cancel(NOTIFICATION_ID)
                    return@withContext Result.success()
                } else {
                    handleUploadError(backupState)
                    return@withContext Result.failure()
                }
            } else {
                // Without a purchase or sign-in the job ends as a success having done nothing, and
                // no notification was shown.
                return@withContext Result.success()
            }
        } catch (exception: Exception) {
            // Any exception from the steps above lands here. Progress is set to 100, then
            // execution continues below to cancel the notification and fail, without saving a
            // backup state.
            exception.printStackTrace()
            reportProgress(100)
        }
        AppUtils.getNotificationManager(context)
            .cancel(NOTIFICATION_ID)
        return@withContext Result.failure()
    }

    private fun showProgressNotification() {
        val channelName = context.getString(R.string.backup_and_restore)
        val channelID = notificationUtil.createChannel(channelName, false)

        notificationBuilder =
            NotificationCompat.Builder(applicationContext, channelID).apply {
                setContentTitle(context.getString(R.string.back_up_in_progress))
                setSmallIcon(android.R.drawable.stat_sys_upload)
                setColor(ContextCompat.getColor(context, R.color.color_primary))
                setChannelId(channelID)
                // Repeated notify calls under the same id then update the notification silently.
                setOnlyAlertOnce(true)
                // Starts as an indeterminate bar out of 100 until updateProgressNotification sets
                // a real value.
                setProgress(100, 0, true)
            }

        val notificationManager: NotificationManager = AppUtils.getNotificationManager(context)
        notificationManager.notify(
            NOTIFICATION_ID,
            notificationBuilder.build()
        )
    }

    private fun cancelBackup() {
        AppUtils.logEvent(AnalyticsEvent("BACKUP_COMPLETED_WE", 2))
        // Loads the stored state, or a new one if none exists, so only the success flag and
        // message change and the other stored fields are kept.
        val currentBackupStatus = backupHelper.getBackupState() ?: BackupState()
        currentBackupStatus.isSuccess = false
        currentBackupStatus.message = context.getString(R.string.backup_and_restore_failed)
        backupHelper.saveBackupState(currentBackupStatus)
        AppUtils.getNotificationManager(context)
            .cancel(NOTIFICATION_ID)
    }

    private fun handleUploadError(error: BackupState) {
        AppUtils.logEvent(AnalyticsEvent("BACKUP_COMPLETED_WE", 2))
        AppUtils.log("BackupWorker uploadError > ${error.message}")

        // Same merge as cancelBackup, but the flag and message come from the upload result; the
        // flag is false here because doWork only calls this when the upload failed.
        val currentBackupStatus = backupHelper.getBackupState() ?: BackupState()
        currentBackupStatus.isSuccess = error.isSuccess
        currentBackupStatus.message = error.message
        backupHelper.saveBackupState(currentBackupStatus)
        AppUtils.getNotificationManager(context)
            .cancel(NOTIFICATION_ID)
    }

    /**
     * Each call switches the bar to determinate, sets progress out of 100 and reposts under
     * NOTIFICATION_ID, replacing the previous notification.
     */
    fun updateProgressNotification(progress: Int, progressText: String) {
        // the notification only exists once the backup has started
        if (!::notificationBuilder.isInitialized) return

        notificationBuilder.apply {
            setContentText(progressText)
            setProgress(100, progress, false)
        }

        val notificationManager: NotificationManager = AppUtils.getNotificationManager(context)
        notificationManager.notify(
            NOTIFICATION_ID,
            notificationBuilder.build()
        )
    }

    private suspend fun reportProgress(progress: Int) {
        setProgress(progress, context.getString(R.string.backup_in_progress))
    }

    /**
     * Observers read the keys "Progress" and "MESSAGE"; await suspends until WorkManager has
     * accepted the update, so successive calls keep their order.
     */
    suspend fun setProgress(progress: Int, progressText: String) {
        val data = Data.Builder()
            .putInt("Progress", progress)
            .putString("MESSAGE", progressText)
            .build()

        setProgressAsync(data).await()
    }

    companion object {
        /**
         * Shared by notify and every cancel call, so each cancel removes the notification shown
         * here.
         */
        private const val NOTIFICATION_ID = 98635
    }
}
