// Stand-in for the runtime-permission library's per-permission result (not a served API).
package permissionresult

sealed class PermissionResult(@JvmField val permission: String) {
    class Granted(permission: String) : PermissionResult(permission)

    sealed class Denied(permission: String) : PermissionResult(permission) {
        class ShowRationale(permission: String) : Denied(permission)
        class Permanent(permission: String) : Denied(permission)
    }
}
