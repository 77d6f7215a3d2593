/*
 * Publishes a timestamp each time the calls change; a replay of one lets a screen that starts
 * collecting late still get the latest update.
 */
package state

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow

/** Tells the in-call screens that the calls changed. */
object CallStateBus {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    val updates = MutableSharedFlow<Long>(replay = 1)

    suspend fun refresh() = updates.emit(System.currentTimeMillis())
}
