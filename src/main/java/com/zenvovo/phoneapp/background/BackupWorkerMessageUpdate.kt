/*
 * Pushes a given progress value to a backup worker, together with the general in-progress message.
 */
package com.zenvovo.phoneapp.background

import com.zenvovo.phoneapp.R

class BackupWorkerMessageUpdate(
    private val worker: BackupWorker,
    private val progress: Int
) {
    suspend fun run() {
        val progressText =
            worker.context.getString(R.string.backup_in_progress_)
        worker.setProgress(progress, progressText)
    }
}
