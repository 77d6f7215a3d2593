/*
 * Dials the number at the tapped dialog position through DialerUtils.placeCall; allNumbers must be
 * ordered like the dialog items, since i indexes it directly.
 */
package app.dialer.listeners

import android.content.DialogInterface
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import app.dialer.util.DialerUtils

class NumberDialClickListener (
    private val activity: ContactDetailActivity,
    private val allNumbers: Array<out String>
) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        DialerUtils.placeCall(activity, allNumbers[i])
    }
}
