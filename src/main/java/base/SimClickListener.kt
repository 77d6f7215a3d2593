package base

import android.view.View
import com.zenvovo.phoneapp.ui.activities.sounds.SIMRingtonesActivity
import models.PhoneAccountItem

/** [kind] 0: a SIM row of the SIM ringtones screen opens the picker for that SIM's ringtone. */
class SimClickListener(val kind: Int, val activity: SIMRingtonesActivity, val account: PhoneAccountItem) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.accountName = account.handle.id
        activity.issueResult.launch(activity.joltRingtoneHelper.getUriForId(account.handle.id))
    }
}
