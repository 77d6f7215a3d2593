package app.dialer.listeners

import android.content.Context
import app.dialer.util.requestWriteSettings

/** Positive button of the write-settings prompt (kind 5, the only kind built): opens the system page granting it. */
class PermissionActionHandler(private val context: Context, private val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        context.requestWriteSettings()
    }
}
