package callbacks

import androidx.activity.result.ActivityResultCallback
import app.util.showSimpleSnackbar
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.TroubleshootActivity

/** Permission results; [kind] 7: the troubleshoot screen's notification permission. */
class ActivityResultHandler(val target: Any, val kind: Int) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(granted: Boolean) {
        val activity = target as TroubleshootActivity
        if (!granted) activity.showSimpleSnackbar(activity.getString(R.string.permission_not_granted))
        activity.buildTroubleshootList()
    }
}
