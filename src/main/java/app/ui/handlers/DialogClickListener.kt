/*
 * Handles a pick in a list dialog, with kind choosing how target and options are read. Kind 0
 * treats target as AddProfileActivity: the chosen label fills the action text, the matching
 * settings layout is shown, the action key is set and the summary refreshed. Any other kind treats
 * target as Call2, whose id is looked up in CallServiceRegistry and, if found, rejected with the
 * chosen quick-response text.
 */
package app.ui.handlers

import Hf.a_2
import android.content.DialogInterface
import android.telecom.Call
import calls.CallServiceRegistry
import com.zenvovo.phoneapp.modules.callmanagement.activities.AddProfileActivity
import com.zenvovo.phoneapp.modules.incallui.Call2
import app.util.showIf
import java.util.ArrayList

class DialogClickListener(val target: Any, val options: List<Any?>, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, selected: Int) {
        when(kind) {
            0 -> with(target as AddProfileActivity) {
                val option = options[selected]
                with(binding) {
                    actionText.text = option as CharSequence?
                    autorejectLayout.showIf(selected == 0)
                    ringingLayout.showIf(selected == 1)
                }
                // Only index 0 maps to rejection; any later index, e.g. 1 or 2, gives the ringing
                // action.
                action = when(selected) {
                    0 -> "action_reject"
                    else -> "action_manage_ringing"
                }
                updateSummary()
            }
            else -> with(target as Call2) {
                // Rejects the call with the chosen quick response as text message
                val registry = CallServiceRegistry.getInstance()
                val message = (options as ArrayList<String>)[selected]
                val call: Call? = registry.getCall(id)
                if (call != null) {
                    call.reject(true, message)
                    // The registry's active flag is cleared only when a listed call was actually
                    // rejected.
                    CallServiceRegistry.setCallActive(false)
                } else {
                    a_2.a.b("error rejectCall, call not in call list: %s", id)
                }
            }
        }
    }
}
