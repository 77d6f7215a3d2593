package app.tasks2

import android.content.BroadcastReceiver
import kotlinx.coroutines.CoroutineScope

/** Runs a receiver's suspend block, then finishes its pending broadcast even if the block fails. */
internal suspend fun runReceiverBlock(
    block: suspend CoroutineScope.() -> Unit,
    scope: CoroutineScope,
    pendingResult: BroadcastReceiver.PendingResult
) {
    try {
        scope.block()
    } finally {
        pendingResult.finish()
    }
}
