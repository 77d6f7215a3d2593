/*
 * Blocks a recent call's number once its dialog is confirmed, then broadcasts that the recents
 * changed.
 */
package app.dialogs

import android.content.DialogInterface
import android.content.Intent
import app.calllog.model.CallRecord
import app.dialer.util.blockNumber
import app.util.AppUtils
import biz.ctunes.ctunesdialer.fragments.RecentTabFragment

/** Confirmed: blocks the call's number, and recents reload. */
class DeleteCallAction(private val fragment: RecentTabFragment, private val call: CallRecord, private val kind: Int) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        val context = fragment.requireContext()
        context.blockNumber(call.number)
        // Sent after blockNumber, in the same order as the unblock path, so that recents listeners
        // reload with the new block list.
        AppUtils.getBroadcastManager(context).sendBroadcast(Intent("RECENTS_UPDATED"))
    }
}
