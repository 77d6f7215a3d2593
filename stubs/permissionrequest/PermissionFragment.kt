// Stand-in for the runtime-permission library's headless fragment (not a served API): it asks
// for a permission set and hands the platform's answer to the library's result callback, which
// the app merged into app.callbacks.DelegatingCallback.
package permissionrequest

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.callbacks.DelegatingCallback
import arrays.ArrayKeys

class PermissionFragment : Fragment() {
    var pendingPermissions: Array<String>? = null
    val listeners = HashMap<String, PermissionHandler.Listener>()
    private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        DelegatingCallback(this, 0).onActivityResult(it)
    }

    fun request(permissions: Array<String>, listener: PermissionHandler.Listener) {
        listeners[ArrayKeys.toKey(permissions)] = listener
        pendingPermissions = permissions
        launcher.launch(permissions)
    }
}
