// Stand-in for the runtime-permission library's request builder (not a served API).
package requestbuilder

import androidx.fragment.app.FragmentActivity
import permissionrequest.RuntimeRequest

object PermissionRequests {
    @JvmStatic
    fun builder(activity: FragmentActivity, vararg permissions: String) = Builder(activity, arrayOf(*permissions))

    class Builder(private val activity: FragmentActivity, private val permissions: Array<String>) {
        fun build(): RuntimeRequest = RuntimeRequest(activity, permissions)
    }
}
