package com.zenvovo.phoneapp.ui.activities.backup

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import base.ContextHolder
import com.zenvovo.phoneapp.R

/** The Google Drive backup screen: back up now, or open the restore screen. */
class GoogleDriveBackup : ContextHolder() {
    lateinit var statusText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_google_drive_backup)
        setupToolbar(findViewById(R.id.toolbar), getString(R.string.backup_and_restore))
        statusText = findViewById(R.id.statusText)
        findViewById<android.view.View>(R.id.restoreBackup).setOnClickListener {
            startActivity(Intent(this, RestoreBackupActivity::class.java))
        }
    }
}
