/*
 * Restores a cloud backup in the background by checking a purchase flag and Drive sign-in,
 * downloading the file whose id is kept in the backup settings, unzipping it into the backup
 * directory and parsing its config JSON. The parsed categories, notes and assigned contacts are
 * adjusted for this device and handed to their repositories, after which the backed-up shared
 * preference files are copied into place. Progress and a result string are published through
 * setProgress under the same keys that the final Result data uses. After the download notification
 * is shown, each exit calls cleanUp.
 */
package com.zenvovo.phoneapp.background

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import helpers.BackupHelper
import backup.GoogleDriveHelper
import com.google.gson.Gson
import com.zenvovo.phoneapp.AppClass
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.repo.AssignedContactsRepo
import com.zenvovo.phoneapp.data.repo.CategoriesRepo
import com.zenvovo.phoneapp.data.repo.JoltNotesRepo
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import app.dialer.listeners.AnalyticsEvent
import app.util.AppUtils
import files.PathUtils
import helpers.ContactsHelper
import notifications.NotificationUtil
import prefs.CallScreenPrefs
import storage.FileUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.BackupData
import storage.StorageUtils

class RestoreWorker(
    val context: Context,
    params: WorkerParameters,
    private val notificationUtil: NotificationUtil,
    private val googleDriveHelper: GoogleDriveHelper,
    private val backupHelper: BackupHelper,
    private val gson: Gson,
    settings: JoltPreference,
    private val contactsHelper: ContactsHelper,
    private val categoriesRepo: CategoriesRepo,
    private val assignedContactsRepo: AssignedContactsRepo,
    private val notesRepo: JoltNotesRepo
) : CoroutineWorker(context, params) {

    /**
     * PROGRESS and WORK_RESULT key both the interim progress data and the final output data. The
     * result string is WR_RUNNING, WR_SUCCESS or WR_ERROR.
     */
    companion object {
        const val PROGRESS = "Progress"
        private const val WORK_RESULT = "WorkResult"
        private const val RESTORE_NOTIFICATION_ID = 986368
    }

    /**
     * Runs on the IO dispatcher because the work is network download, unzipping and file copying.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        return@withContext try {
            /* If user has not purchased, pro backups is disabled */
            val isPurchased = AppClass.instance?.let {
                AppUtils.getPreferences(it).getString("is_user_purchased", "")
            } ?: ""
            // With no purchase flag or no Drive sign-in, the work ends as a success so it is not
            // retried. No notification has been shown yet, so there is nothing to clean up.
            if (isPurchased.isEmpty() || !googleDriveHelper.isSignedIn()) {
                return@withContext Result.success()
            }

            updateProgress(0, "WR_RUNNING")
            showDownloadNotification()
            AppUtils.logEvent(AnalyticsEvent("RESTORE_STARTED", 2))

            // An empty or missing file id is treated as a completed restore with nothing to do.
            val fileId = backupHelper.settings.inner.getString("RESTORE_FILE_ID", null) ?: ""
            if (fileId.isEmpty()) {
                AppUtils.logEvent(AnalyticsEvent("RESTORE_COMPLETED", 2))
                cleanUp()
                return@withContext Result.success()
            }

            // The download callback is not a suspend function, so each progress value is launched
            // as a child coroutine of this withContext scope, which waits for those children
            // before returning.
            val localFilePath = googleDriveHelper.downloadFile(fileId) { progress ->
                launch { updateProgress(progress, "WR_RUNNING") }
            }
            AppUtils.log("Downloaded file at > $localFilePath")

            // restored becomes true as soon as the unzip succeeds, even when jolt.config is
            // missing or empty and nothing is written.
            val restored = if (localFilePath != null &&
                backupHelper.unzip(localFilePath.absolutePath, FileUtils.backupDirPath())
            ) {
                val backupJson = PathUtils.readText(File(FileUtils.backupDirPath(), "jolt.config"))
                if (!backupJson.isNullOrEmpty()) {
                    // A malformed config makes fromJson throw, which reaches the catch block and
                    // ends in failure.
                    val backupData = gson.fromJson(backupJson, BackupData::class.java)
                    restoreBackupData(backupData)
                }
                true
            } else false

            if (restored) {
                updateProgress(100, "WR_SUCCESS")
                AppUtils.logEvent(AnalyticsEvent("RESTORE_COMPLETED", 2))
                cleanUp()
                Result.success(workDataOf(PROGRESS to 100, WORK_RESULT to "WR_SUCCESS"))
            } else {
                updateProgress(100, "WR_ERROR")
                AppUtils.logEvent(AnalyticsEvent("RESTORE_COMPLETED_WE", 2))
                cleanUp()
                Result.failure(workDataOf(PROGRESS to 100, WORK_RESULT to "WR_ERROR"))
            }
        } catch (e: Exception) {
            // Any exception still reports 100 with WR_ERROR, so observers see a finished state
            // rather than a stalled WR_RUNNING.
            updateProgress(100, "WR_ERROR")
            cleanUp()
            Result.failure(workDataOf(PROGRESS to 100, WORK_RESULT to "WR_ERROR"))
        }
    }

    /**
     * Assigned only in showDownloadNotification, so it must not be read before that call.
     */
    lateinit var notificationBuilder: NotificationCompat.Builder
    private fun showDownloadNotification() {
        val title = context.getString(R.string.download_backup)
        val channelId = notificationUtil.createChannel(
            title, false
        )
        notificationBuilder = NotificationCompat.Builder(applicationContext, channelId).apply {
            setContentTitle(context.getString(R.string.app_name))
            setSmallIcon(android.R.drawable.stat_sys_download)
            setColor(ContextCompat.getColor(context, R.color.theme_blue))
            setChannelId(channelId)
            setOnlyAlertOnce(true)
            // Max 100 with the indeterminate flag set, so the bar animates and does not show the
            // download percentage.
            setProgress(100, 0, true)
        }
        AppUtils.getNotificationManager(context)
            .notify(RESTORE_NOTIFICATION_ID, notificationBuilder.build())
    }

    /**
     * Rewrites stored file paths against this device's filesDir and relinks contact ids in place
     * before the repositories receive the objects.
     */
    private suspend fun restoreBackupData(backupData: BackupData) {
        val filesDir = AppClass.instance?.filesDir?.absolutePath ?: ""
        backupData.categories?.forEach { category ->
            val imgSrcs = category.category_images.orEmpty().split(",")
            val final = imgSrcs.map {
                var img = it.trim()
                if (!AppUtils.isEmpty(img)) img = PathUtils.resolvePath(img, filesDir)
                img
            }
            category.category_images = final.joinToString(",")
        }
        backupData.assignedContacts?.forEach { c ->
            try {
                // first() throws on an empty number list. The catch keeps the backed-up
                // contact_id, which is also kept when no local contact matches.
                val contact = contactsHelper.findContact(c.contactNumbers().first())
                c.contact_id = contact?.id?.toString() ?: c.contact_id
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (c.mediaPath.isNotEmpty())
                c.mediaPath = PathUtils.resolvePath(c.mediaPath, filesDir)
            // A system ringtone has no media file of its own, so its path is cleared instead of
            // resolved.
            if (c.ringingType == "RINGING_TYPE_SYSTEM")
                c.ringingMediaPath = ""
            else if (c.ringingMediaPath.isNotEmpty())
                c.ringingMediaPath = PathUtils.resolvePath(c.ringingMediaPath, filesDir)
        }
        backupData.notes?.forEach { n ->
            n.calls?.forEach { item ->
                try {
                    val contact = contactsHelper.findContact(item.number.orEmpty())
                    item.contactId = contact?.id ?: item.contactId
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        backupData.categories?.let { categoriesRepo.restoreAddCategories(it) }
        backupData.notes?.let { notesRepo.restoreAddNotes(it) }
        backupData.assignedContacts?.let { assignedContactsRepo.restoreAddAssignedContacts(it) }

        // Copy the backed up shared preference files into the app's data directory
        val prefsSource = FileUtils.backupDirPath() + "shared_prefs/"
        // The source path is built by string concatenation, so backupDirPath must end with a
        // separator.
        val prefsTarget = context.applicationInfo.dataDir + "/shared_prefs/"
        // Only the names returned by sharedPrefsFileNames are copied. Any other files in the
        // backup folder are ignored.
        val prefFiles = StorageUtils.sharedPrefsFileNames(context).map { prefsSource + it }
        StorageUtils.copyFiles(prefFiles, File(prefsTarget).absolutePath)

        // The same path handling used for assigned contacts is applied to the global call screen
        // config before it is saved.
        val config = CallScreenPrefs.getConfig()
        if (config.mediaPath.isNotEmpty())
            config.mediaPath = PathUtils.resolvePath(config.mediaPath, filesDir)
        if (config.ringingType == "RINGING_TYPE_SYSTEM")
            config.ringingMediaPath = ""
        else if (config.ringingMediaPath.isNotEmpty())
            config.ringingMediaPath = PathUtils.resolvePath(config.ringingMediaPath, filesDir)
        CallScreenPrefs.saveConfig(config, true)
    }

    private suspend fun updateProgress(progress: Int, result: String) {
        val data = Data.Builder()
            .putInt(PROGRESS, progress)
            .putString(WORK_RESULT, result)
            .build()
        setProgress(data)
    }

    /**
     * Called on both success and error paths. It removes the progress notification and deletes the
     * temp directory.
     */
    private fun cleanUp() {
        AppUtils.getNotificationManager(context).cancel(RESTORE_NOTIFICATION_ID)
        FileUtils.deleteFile(File(FileUtils.tempPath()))
    }
}
