// Stand-in for the runtime-permission library's result listener (not a served API).
package permissionrequest

import permissionresult.PermissionResult

class PermissionHandler {
    fun interface Listener {
        fun onPermissionsResult(results: List<PermissionResult>)
    }
}
