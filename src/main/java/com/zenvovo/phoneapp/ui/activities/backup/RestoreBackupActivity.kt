package com.zenvovo.phoneapp.ui.activities.backup

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import backup.GoogleDriveHelper
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/** Backup and restore. */
class RestoreBackupActivity : AppCompatActivity() {
    class Binding(val progressIndicator: LinearProgressIndicator)

    private lateinit var binding: Binding
    private val preference by lazy { JoltPreference(this) }
    private val driveHelper by lazy { GoogleDriveHelper(this) }

    fun joltPreference(): JoltPreference = preference

    fun googleDriveHelper(): GoogleDriveHelper = driveHelper

    /** Whether a restore is running; [setRestoreRunning] shows it on screen. */
    @set:JvmName("updateRestoreRunning")
    var isRestoreRunning = false

    fun getBinding(): Binding = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_restore_backup)
        binding = Binding(findViewById(R.id.progressIndicator))
    }

    /** Shows the progress bar while a restore runs. */
    fun setRestoreRunning(running: Boolean) {
        binding.progressIndicator.visibility = if (running) View.VISIBLE else View.GONE
    }

    /** The restore has finished: the bar shows it complete. */
    fun onRestoreCompleted() {
        setRestoreRunning(false)
        binding.progressIndicator.isIndeterminate = false
        binding.progressIndicator.progress = 100
    }
}
