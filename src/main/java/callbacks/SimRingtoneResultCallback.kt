package callbacks

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import app.util.AppUtils
import com.zenvovo.phoneapp.ui.activities.sounds.SIMRingtonesActivity

/** [kind] 6: the tone picked for a SIM on the SIM ringtones screen is stored for that SIM and shown. */
class SimRingtoneResultCallback(val activity: SIMRingtonesActivity, val kind: Int) : ActivityResultCallback<Uri?> {
    override fun onActivityResult(uri: Uri?) {
        if (uri == null || activity.accountName.isEmpty()) return
        activity.joltRingtoneHelper.setUriForId(activity.accountName, uri)
        activity.loadSimAccounts()
    }
}
