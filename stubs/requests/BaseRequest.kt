// Stand-in for the runtime-permission library's base request (not a served API).
package requests

import permissionrequest.PermissionHandler

abstract class BaseRequest(@JvmField val permissions: Array<String>) {
    val listeners = mutableListOf<PermissionHandler.Listener>()
}
