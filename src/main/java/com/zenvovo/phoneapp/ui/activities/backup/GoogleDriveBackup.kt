package com.zenvovo.phoneapp.ui.activities.backup

import android.content.Intent
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import app.callbacks2.Transactor
import app.callbacks3.ActionClickListener
import app.calllog.ViewClickListener
import app.ui.events.DispatchRunnable
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.drive.SignInResult
import app.listeners.MultiClickListener
import app.util.AppUtils
import backup.GoogleDriveHelper
import base.ContextHolder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import databinding.GoogleDriveBackupBinding
import helpers.BackupHelper
import ka.BackupState
import java.text.DateFormat
import java.util.Date

/** The Google Drive backup screen: the last backup's outcome, back up now (Pro), stop a running backup, restore. */
class GoogleDriveBackup : ContextHolder() {
    lateinit var binding: GoogleDriveBackupBinding
    val driveHelper by lazy { GoogleDriveHelper(this) }
    val preferenceStore by lazy { JoltPreference(applicationContext) }
    private val backupHelper by lazy { BackupHelper(applicationContext) }
    private val viewModel: BackupViewModel by viewModels()

    /** Google's Drive-access screen; its answer goes to Transactor. */
    @Suppress("UNCHECKED_CAST")
    val authLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult(),
        Transactor(this, 0) as ActivityResultCallback<androidx.activity.result.ActivityResult>
    )

    fun getPrefs(): BackupHelper = backupHelper

    fun getBackupViewModel(): BackupViewModel = viewModel

    fun backupStatus(): MutableLiveData<BackupState?> = viewModel.status

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GoogleDriveBackupBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbarLayout.toolbar, getString(R.string.backup_and_restore))
        binding.restoreBackup.setOnClickListener(ViewClickListener(this, 3))
        binding.backupNow.setOnClickListener(ActionClickListener(this, 2))
        binding.stopBackup.setOnClickListener(MultiClickListener(this, 2))
        viewModel.status.observe(this) { refreshUi() }
        // The backup worker runs under the unique name BACKUP_WORKER; the screen follows it.
        WorkManager.getInstance(this).getWorkInfosForUniqueWorkLiveData("BACKUP_WORKER").observe(this) { infos ->
            val running = infos.any { it.state == WorkInfo.State.RUNNING || it.state == WorkInfo.State.ENQUEUED }
            setBackupRunning(running)
            if (!running) viewModel.refresh()
        }
        viewModel.refresh()
    }

    /** Sends a non-Pro user to the Pro packages, saying why ([messageRes]). */
    fun showProScreen(messageRes: Int, extra: Any?) {
        startActivity(Intent(this, JoltProPackages::class.java).putExtra("MESSAGE", getString(messageRes)))
    }

    /** Signs in to Google Drive; once signed in, the restore of the account's backup starts (DispatchRunnable). */
    fun signInToDrive() {
        driveHelper.signIn(this, true) { success, result ->
            if (success == true) binding.root.post(DispatchRunnable(this, 4))
            else AppUtils.showToast(this, (result as? SignInResult)?.error ?: getString(R.string.google_sign_in_unavailable))
        }
    }

    fun showBackupStarted() {
        setBackupRunning(true)
        binding.statusText.setText(R.string.backup_in_progress)
    }

    fun showAuthorizing() {
        binding.statusText.setText(R.string.drive_authorizing)
    }

    /** While a backup runs: the progress bar and the stop button, and no second start. */
    fun setBackupRunning(running: Boolean) {
        binding.progress.visibility = if (running) View.VISIBLE else View.GONE
        binding.stopBackup.visibility = if (running) View.VISIBLE else View.GONE
        binding.backupNow.isEnabled = !running
    }

    /** Shows the last backup's outcome: its time, or why it failed. */
    fun refreshUi() {
        val state = viewModel.status.value
        binding.statusText.text = when {
            state == null -> getString(R.string.backup_none)
            state.isSuccess -> getString(R.string.backup_last, DateFormat.getDateTimeInstance().format(Date(state.time)))
            else -> state.message
        }
    }

    companion object {
        const val REQUEST_CODE = 0
    }
}
