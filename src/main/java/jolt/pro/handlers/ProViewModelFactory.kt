/*
 * Creates a new PackagesAdapter for the activity on each call, with clicks routed to a
 * ClickCallback built from that activity.
 */
package jolt.pro.handlers

import adapters.PackagesAdapter
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import app.dialogs.ClickCallback

class ProViewModelFactory(private val activity: JoltProPackages) : () -> Any {
    override fun invoke(): Any {
        val callback: ClickCallback = ClickCallback(activity, 2)
        return PackagesAdapter(activity, callback)
    }
}
