package notifications

import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.zenvovo.phoneapp.AppClass

/** Enqueues the app's background work. */
object WorkScheduler {
    /** Runs [worker] once under the unique [name]; a pending run under that name is kept. */
    @JvmStatic
    fun enqueueOnce(worker: Class<out ListenableWorker>, name: String) {
        val app = AppClass.instance ?: return
        WorkManager.getInstance(app).enqueueUniqueWork(name, ExistingWorkPolicy.KEEP, OneTimeWorkRequest.from(worker))
    }
}
