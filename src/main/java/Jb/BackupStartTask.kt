package Jb

import helpers.BackupHelper
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** Builds the backup archive off the worker's thread and resumes the worker with its path (null on failure). */
class BackupStartTask(
    private val backupHelper: BackupHelper,
    private val onZipProgress: (Any?) -> Any?,
    private val continuation: CancellableContinuation<String?>,
) : Runnable {
    override fun run() {
        val path = try {
            backupHelper.prepareBackup { progress -> onZipProgress(progress) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (continuation.isActive) continuation.resume(path)
    }
}
