// Stand-in for the runtime-permission library's request (not a served API): send() asks through
// a PermissionFragment added to the activity and tells every listener the results.
package permissionrequest

import androidx.fragment.app.FragmentActivity
import requests.BaseRequest

class RuntimeRequest(private val activity: FragmentActivity, permissions: Array<String>) : BaseRequest(permissions) {
    fun send() {
        val manager = activity.supportFragmentManager
        val fragment = manager.findFragmentByTag(TAG) as PermissionFragment?
            ?: PermissionFragment().also { manager.beginTransaction().add(it, TAG).commitNow() }
        fragment.request(permissions) { results -> listeners.forEach { it.onPermissionsResult(results) } }
    }

    private companion object {
        const val TAG = "permission_fragment"
    }
}
