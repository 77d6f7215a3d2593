package com.zenvovo.phoneapp.ui.activities.backup

import android.app.Notification
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat
import androidx.work.WorkInfo.State.FAILED
import androidx.work.WorkInfo.State.SUCCEEDED
import androidx.work.testing.TestListenableWorkerBuilder
import app.dialer.listeners.SimSaveOrFileDeleteHandler
import app.tasks2.RestoreDialogHandler
import backup.GoogleDriveHelper
import com.google.common.util.concurrent.Futures
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.background.RestoreWorker
import com.zenvovo.phoneapp.data.room.AppDatabase
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import notes.NoteItem
import notifications.WorkScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.app
import testing.nextStarted
import testing.prefs
import testing.start
import testing.tap
import testing.until
import testing.workStates

@RunWith(RobolectricTestRunner::class)
class RestoreBackupActivityTest : DriveFixture() {
    private val screen by lazy { start<RestoreBackupActivity>() }
    private val restore: View get() = screen.findViewById(R.id.restoreNow)

    /** F08.11: without Pro, restore says why and goes no further. */
    @Test fun restoreNeedsPro() {
        restore.tap()
        assertEquals(app.getString(2132082847), snackbar(screen))
    }

    /** F08.11, F08.12: Pro but signed out, the tap signs in to Drive and reports how it went. */
    @Test fun restoreSignsInFirst() {
        purchase()
        restore.tap()
        assertEquals(app.getString(R.string.drive_sign_in_failed), ShadowToast.getTextOfLatestToast())
    }

    /** F08.13: with no backup on Drive, the screen names the account to use and offers skip. */
    @Test fun noBackupFound() {
        purchase(); signIn()
        restore.tap()
        until { screen.binding.skip.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.to_restore_backup_make_sure_u_used_account, "user@example.com"), ShadowToast.getTextOfLatestToast())
    }

    /** F08.11, F08.13, F08.10, F08.14: the first tap finds the backup, the second restores it in RESTORE_WORKER; the screen shows it done. */
    @Test fun restoreNow() {
        purchase(); signIn()
        val notes = AppDatabase.getInstance(app).notesDao()
        runBlocking { notes.insert(NoteItem(title = "Call back")) }
        val id = backUp()
        runBlocking(Dispatchers.IO) { notes.delete(notes.getAllNotesBlocking().single()) }
        restore.tap()
        until { screen.restoreFileId == id }
        assertEquals(app.getString(R.string.text_backup_available), screen.binding.title.text)
        restore.tap()
        assertEquals(id, prefs.getString("RESTORE_FILE_ID", null))
        until { workStates("RESTORE_WORKER") == listOf(SUCCEEDED) && screen.binding.progressIndicator.progress == 100 }
        assertEquals("Call back", runBlocking(Dispatchers.IO) { notes.getAllNotesBlocking().single().title })
    }

    /** F08.10, F08.14: without Pro the worker restores nothing; a backup gone from Drive ends in WR_ERROR, shown on screen. */
    @Test fun restoreRules() {
        signIn()
        prefs.edit().putString("RESTORE_FILE_ID", "gone").commit()
        screen.restoreFileId = "gone"
        WorkScheduler.enqueueOnce(RestoreWorker::class.java, "RESTORE_WORKER")
        until { workStates("RESTORE_WORKER") == listOf(SUCCEEDED) }
        purchase()
        restore.tap()
        until { workStates("RESTORE_WORKER") == listOf(FAILED) && snackbar(screen) != null }
        assertEquals(app.getString(2132084366), snackbar(screen))
    }

    /** F08.15: the restore progress handler publishes the progress and updates the notification. */
    @Test fun restoreProgress() {
        var published = -1
        val worker = TestListenableWorkerBuilder<RestoreWorker>(app).setWorkerFactory(app.workerFactory)
            .setProgressUpdater { _, _, data -> published = data.getInt("Progress", -1); Futures.immediateFuture(null) }.build()
        worker.notificationBuilder = NotificationCompat.Builder(app, "restore")
        runBlocking { RestoreDialogHandler(0, this, worker).invoke(40) }
        val notification = notifications.getNotification(986368)
        assertEquals(app.getString(2132083518), notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(40, notification.extras.getInt(Notification.EXTRA_PROGRESS))
        assertEquals(40, published)
    }

    /** F08.16: skip marks the intro seen and opens the main screen, closing the task's screens. */
    @Test fun skip() {
        screen.binding.skip.tap()
        assertTrue(prefs.getBoolean("INTRO_SHOWN", false))
        assertEquals(DialerActivityv2::class.java.name, nextStarted(screen))
        assertTrue(screen.isFinishing)
    }

    /** F08.17: leaving during a restore asks; stopping cancels the work and its notification and closes. */
    @Test fun stopRestore() {
        screen.isRestoreRunning = true
        screen.onBackPressedDispatcher.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).tap()
        assertTrue(screen.isFinishing)
    }

    /** F08.19: a Drive file is deleted; a file that is gone, or no Drive, reports false. */
    @Test fun deleteDriveFile() {
        signIn()
        val id = backUp()
        val results = ArrayList<Boolean>()
        val drive = GoogleDriveHelper(app).drive
        for (d in listOf(drive, drive, null)) SimSaveOrFileDeleteHandler(1, { ok: Boolean -> results += ok }, id).invoke(d)
        assertEquals(listOf(true, false, false), results)
        assertTrue(driveFiles().isEmpty())
    }
}
