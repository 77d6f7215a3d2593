package com.zenvovo.phoneapp.ui.activities.backup

import androidx.appcompat.app.AppCompatActivity

/** Backup and restore. */
class RestoreBackupActivity : AppCompatActivity()
