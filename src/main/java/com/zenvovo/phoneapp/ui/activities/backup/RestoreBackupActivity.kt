package com.zenvovo.phoneapp.ui.activities.backup

import android.os.Bundle
import androidx.work.WorkManager
import app.actions2.MultiCaseLambda
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.activity.addCallback
import app.task.BackgroundTask
import app.ui.handlers.ClickHandler
import app.ui.callbacks.DialogClickHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import unnamed.DialogButtonListener
import app.ui.events.ActionClickListener
import com.google.android.material.snackbar.Snackbar
import helpers.BackupHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import backup.GoogleDriveHelper
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/** Backup and restore. */
class RestoreBackupActivity : AppCompatActivity() {
    class Binding(
        val progressIndicator: LinearProgressIndicator,
        val title: TextView,
        val date: TextView,
        val size: TextView,
        val skip: View,
        val restore: View
    )

    private lateinit var views: Binding
    private val preference by lazy { JoltPreference(this) }
    private val driveHelper by lazy { GoogleDriveHelper(this) }

    /** The Drive file of the backup to restore (the newest one found), or empty. */
    var restoreFileId = ""

    fun joltPreference(): JoltPreference = preference

    val backupHelper by lazy { BackupHelper(this) }

    /** Shows [messageRes]; with [action], the snackbar offers it. */
    fun showMessage(messageRes: Int, action: View.OnClickListener?) {
        val bar = Snackbar.make(views.title, getString(messageRes), Snackbar.LENGTH_LONG)
        action?.let { bar.setAction(R.string.ok, it) }
        bar.show()
    }

    /** No backup chosen yet: looks the backups up in the app's Drive folder; the newest is offered. */
    fun startRestore() {
        toggleLoading(true)
        lifecycleScope.launch {
            val files = withContext(Dispatchers.IO) {
                try {
                    driveHelper.drive?.files()?.list()?.setSpaces("appDataFolder")?.setFields("files(id,size,modifiedTime)")?.execute()
                } catch (e: Exception) {
                    null
                }
            }
            BackgroundTask(0, this@RestoreBackupActivity, files).run()
        }
    }

    fun googleDriveHelper(): GoogleDriveHelper = driveHelper

    /** Whether a restore is running; [setRestoreRunning] shows it on screen. */
    @set:JvmName("updateRestoreRunning")
    var isRestoreRunning = false

    val binding: Binding
        @JvmName("binding") get() = views

    fun getBinding(): Binding = views

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_restore_backup)
        views = Binding(findViewById(R.id.progressIndicator), findViewById(R.id.title), findViewById(R.id.date), findViewById(R.id.size), findViewById(R.id.skip), findViewById(R.id.restoreNow))
        views.restore.setOnClickListener(ClickHandler(this, 5))
        views.skip.setOnClickListener(ActionClickListener(this, 6))
        // Leaving while a restore runs asks first; confirming stops the restore (DialogClickHandler kind 3).
        onBackPressedDispatcher.addCallback(this) {
            if (!isRestoreRunning) finish()
            else MaterialAlertDialogBuilder(this@RestoreBackupActivity).setMessage(R.string.stop_restore_message)
                .setPositiveButton(R.string.stop_restore, DialogButtonListener(DialogClickHandler(this@RestoreBackupActivity, 3)))
                .setNegativeButton(R.string.cancel, null).show()
        }
        val onRestoreWork = MultiCaseLambda(this, 2)
        WorkManager.getInstance(this).getWorkInfosForUniqueWorkLiveData("RESTORE_WORKER").observe(this) { onRestoreWork(it) }
    }

    /** Shows the progress bar while a restore runs. */
    fun setRestoreRunning(running: Boolean) {
        views.progressIndicator.visibility = if (running) View.VISIBLE else View.GONE
    }

    /** Shows or hides the progress bar while the Drive backups are looked up. */
    fun toggleLoading(loading: Boolean) = setRestoreRunning(loading)

    /** The restore has finished: the bar shows it complete. */
    fun onRestoreCompleted() {
        setRestoreRunning(false)
        views.progressIndicator.isIndeterminate = false
        views.progressIndicator.progress = 100
    }
}
