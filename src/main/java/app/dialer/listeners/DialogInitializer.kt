package app.dialer.listeners

import app.actions.MultiActionLambda
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.backup.GoogleDriveBackup
import unnamed.DialogButtonListener

/** Fills a dialog; [kind] 3: the backup screen asks before it stops a running backup (MultiActionLambda k4 stops it). */
class DialogInitializer(val target: Any, val kind: Int) : (MaterialAlertDialogBuilder) -> Unit {
    override fun invoke(builder: MaterialAlertDialogBuilder) {
        val backup = target as GoogleDriveBackup
        builder.setTitle(R.string.stop_backup)
        builder.setMessage(R.string.stop_backup_message)
        builder.setPositiveButton(R.string.stop_backup, DialogButtonListener { MultiActionLambda(backup, 4).invoke(it) })
        builder.setNegativeButton(R.string.settings_dismiss, null)
    }
}
