package events

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow

/** Tells the call screen that the call-screen config of a new call is ready. */
object CtunesBus {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    val events = MutableSharedFlow<Unit>(replay = 1)
}
