package com.zenvovo.phoneapp.background

import androidx.work.workDataOf

/** Publishes a running restore's progress to the observers of RestoreWorker. */
class RunningProgressReporter(private val worker: RestoreWorker, private val progress: Int) {
    suspend fun run() {
        worker.setProgress(workDataOf(RestoreWorker.PROGRESS to progress, "WorkResult" to "WR_RUNNING"))
    }
}
