package com.zenvovo.phoneapp.ui.activities.backup

import android.app.Activity
import android.app.PendingIntent
import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.work.WorkInfo.State.FAILED
import androidx.work.WorkInfo.State.SUCCEEDED
import androidx.work.testing.TestListenableWorkerBuilder
import app.ui.callbacks.DialogClickHandler
import com.google.android.gms.auth.api.identity.AuthorizationResult
import com.google.android.gms.internal.auth_api.zbz
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.common.util.concurrent.Futures
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.background.BackupWorker
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import helpers.BackupHelper
import backup.GoogleDriveHelper
import java.util.zip.ZipInputStream
import kotlinx.coroutines.runBlocking
import notifications.WorkScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.app
import testing.nextIntent
import testing.nextStarted
import testing.prefs
import testing.shownDialog
import testing.start
import testing.tap
import testing.until
import testing.workStates

@RunWith(RobolectricTestRunner::class)
class GoogleDriveBackupTest : DriveFixture() {
    private val screen by lazy { start<GoogleDriveBackup>() }

    /** F08.3: without Pro the backup tap opens the Pro packages, saying why. */
    @Test fun backupNeedsPro() {
        screen.binding.backupNow.tap()
        val intent = nextIntent(screen)!!
        assertEquals(JoltProPackages::class.java.name, intent.component!!.className)
        assertEquals(app.getString(2132082847), intent.getStringExtra("MESSAGE"))
    }

    /** F08.3, F08.5: Pro but signed out, the tap signs in; the failure is recorded and shown. */
    @Test fun backupSignsInFirst() {
        purchase()
        screen.binding.backupNow.tap()
        assertFalse(prefs.getBoolean("DRIVE_CONNECTED", true))
        assertEquals(app.getString(R.string.google_sign_in_unavailable), ShadowToast.getTextOfLatestToast())
    }

    /** F08.5, F08.9: a sign-in that works is recorded, and the posted restore start opens the restore screen. */
    @Test fun signInStartsRestore() {
        signIn()
        screen.signInToDrive()
        testing.idle()
        assertTrue(prefs.getBoolean("DRIVE_CONNECTED", false))
        assertNull(screen.backupStatus().value)
        assertEquals(RestoreBackupActivity::class.java.name, nextStarted(screen))
    }

    /** F08.3, F08.4: not yet authorized, Google's consent screen opens; its OK turns backup on, a cancel is reported. */
    @Test fun authorization() {
        purchase(); signIn()
        zbz.answer = AuthorizationResult(emptyList(), PendingIntent.getActivity(app, 0, Intent("consent"), PendingIntent.FLAG_IMMUTABLE))
        screen.binding.backupNow.tap()
        val registry = screen.activityResultRegistry
        registry.dispatchResult(shadowOf(screen).lastIntentSenderRequest.requestCode, Activity.RESULT_OK, Intent())
        assertTrue(prefs.getBoolean("BACKUP_ENABLED", false))
        screen.binding.backupNow.tap()
        registry.dispatchResult(shadowOf(screen).lastIntentSenderRequest.requestCode, Activity.RESULT_CANCELED, null)
        assertEquals(app.getString(R.string.errCouldNotSign), ShadowToast.getTextOfLatestToast())
    }

    /** F08.3, F08.1: authorized, the tap runs BACKUP_WORKER: the archive (jolt.config, settings) is on Drive, the state saved. */
    @Test fun backupNow() {
        purchase(); signIn()
        prefs.edit().putBoolean("DRIVE_AUTHORIZED", true).commit()
        screen.binding.backupNow.tap()
        until { workStates("BACKUP_WORKER") == listOf(SUCCEEDED) }
        val zip = ZipInputStream(GoogleDriveHelper(app).drive!!.files().get(driveFiles().single().id).executeMediaAsInputStream())
        val names = generateSequence { zip.nextEntry?.name }.toList()
        assertTrue("jolt.config" in names && names.any { it.startsWith("shared_prefs/") })
        assertTrue(BackupHelper(app).getBackupState()!!.isSuccess)
        assertNull(notifications.getNotification(98635))
    }

    /** F08.1: the worker backs up only for a Pro user; an upload error is saved as the state and fails the work. */
    @Test fun backupRules() {
        signIn()
        WorkScheduler.enqueueOnce(BackupWorker::class.java, "BACKUP_WORKER")
        until { workStates("BACKUP_WORKER") == listOf(SUCCEEDED) }
        assertTrue(driveFiles().isEmpty())
        purchase(); server.close()
        WorkScheduler.enqueueOnce(BackupWorker::class.java, "BACKUP_WORKER")
        until { workStates("BACKUP_WORKER") == listOf(FAILED) }
        assertFalse(BackupHelper(app).getBackupState()!!.isSuccess)
    }

    /** F08.2: the zip and upload callbacks publish their progress texts. */
    @Test fun backupProgress() {
        purchase(); signIn()
        val seen = java.util.Collections.synchronizedSet(HashSet<String>())
        val worker = TestListenableWorkerBuilder<BackupWorker>(app).setWorkerFactory(app.workerFactory)
            .setProgressUpdater { _, _, data -> seen += data.getString("MESSAGE")!!; Futures.immediateFuture(null) }.build()
        runBlocking { worker.doWork() }
        assertTrue(app.getString(R.string.zipping_backup_please_wait) in seen && app.getString(R.string.backup_in_progress_) in seen)
    }

    /** F08.7, F08.6: the stop button asks first (not cancelable); stopping cancels BACKUP_WORKER and says so. */
    @Test fun stopBackup() {
        screen.binding.stopBackup.tap()
        val dialog = shownDialog(R.string.stop_backup)
        assertFalse(shadowOf(dialog).isCancelable)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).tap()
        until { screen.binding.statusText.text == app.getString(R.string.backup_stopped) }
    }

    /** F08.8: the restore button opens the restore screen. */
    @Test fun openRestore() {
        screen.binding.restoreBackup.tap()
        assertEquals(RestoreBackupActivity::class.java.name, nextStarted(screen))
    }

    /** F08.18: the background-restriction filler sets the dialog's message. */
    @Test fun backgroundRestrictionText() {
        val dialog = MaterialAlertDialogBuilder(screen).also { DialogClickHandler(screen, 5).invoke(it) }.show()
        assertEquals(app.getString(R.string.background_restriction_description), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }
}
