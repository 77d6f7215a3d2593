/*
 * Unblocks a recent call's number once its dialog is confirmed, then tells listeners the recents
 * changed.
 */
package app.dialogs

import android.content.DialogInterface
import android.content.Intent
import app.calllog.model.CallRecord
import app.dialer.util.unblockNumber
import app.util.AppUtils
import biz.ctunes.ctunesdialer.fragments.RecentTabFragment

/** Confirmed: unblocks the call's number, and recents reload. */
class ConfirmAction(private val fragment: RecentTabFragment, private val call: CallRecord) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        val context = fragment.requireContext()
        context.unblockNumber(call.number)
        // The RECENTS_UPDATED broadcast comes after the unblock so that recents listeners reload
        // with the changed block list.
        AppUtils.getBroadcastManager(context).sendBroadcast(Intent("RECENTS_UPDATED"))
    }
}
