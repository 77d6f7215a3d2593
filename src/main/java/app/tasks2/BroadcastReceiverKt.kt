/*
 * Lets a BroadcastReceiver run a suspend block on Dispatchers.Default in a new scope, holding the
 * broadcast open through goAsync; it must be called from onReceive.
 */
package app.tasks2

import android.content.BroadcastReceiver
import jobs.ServiceJobFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun BroadcastReceiver.launchAsync(
    block: suspend CoroutineScope.() -> Unit
) {
    val scope = CoroutineScope(
        ServiceJobFactory.newJob() + Dispatchers.Default
    )

    val pendingResult = goAsync()

    scope.launch {
        runReceiverBlock(block, scope ,pendingResult)
    }
}
