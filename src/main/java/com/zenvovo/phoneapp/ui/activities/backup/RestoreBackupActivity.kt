package com.zenvovo.phoneapp.ui.activities.backup

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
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
        val skip: View
    )

    private lateinit var views: Binding
    private val preference by lazy { JoltPreference(this) }
    private val driveHelper by lazy { GoogleDriveHelper(this) }

    /** The Drive file of the backup to restore (the newest one found), or empty. */
    var restoreFileId = ""

    fun joltPreference(): JoltPreference = preference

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
        views = Binding(findViewById(R.id.progressIndicator), findViewById(R.id.title), findViewById(R.id.date), findViewById(R.id.size), findViewById(R.id.skip))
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
