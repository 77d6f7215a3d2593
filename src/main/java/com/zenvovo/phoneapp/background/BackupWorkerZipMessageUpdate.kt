/*
 * Pushes a given progress value to a backup worker, together with the message for while the backup
 * is being zipped.
 */
package com.zenvovo.phoneapp.background

import com.zenvovo.phoneapp.R

class BackupWorkerZipMessageUpdate(
    private val worker: BackupWorker,
    private val progress: Int
) {
    suspend fun run() {
        val progressText =
            worker.context.getString(R.string.zipping_backup_please_wait)
        worker.setProgress(progress, progressText)
    }
}
