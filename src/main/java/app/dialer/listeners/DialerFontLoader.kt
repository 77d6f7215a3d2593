package app.dialer.listeners

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Starts the immediate in-app update flow for [info] on the activity's lifecycle scope. */
class DialerFontLoader(
    private val info: AppUpdateInfo,
    private val activity: DialerActivityv2,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        DialerActivityv2.runBlockingAppUpdate(info, activity)
    }
}
