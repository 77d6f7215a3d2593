package jobs

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.SupervisorJob

/** Parent jobs for long-lived scopes: a failing child does not cancel its siblings. */
object ServiceJobFactory {
    @JvmStatic
    fun newJob(): CompletableJob = SupervisorJob()
}
