package app.util

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object AppUtils {
    private val background: ExecutorService = Executors.newCachedThreadPool()

    /** Runs the task on a background thread. */
    @JvmStatic
    fun runAsync(task: Runnable) {
        background.execute(task)
    }
}
