/*
 * Zero-argument action that passes the captured call record's number to the fragment's applyCall.
 */
package app.dialogs

import app.calllog.model.CallRecord

import biz.ctunes.ctunesdialer.fragments.RecentTabFragment

class ApplyCallAction(private val fragment: RecentTabFragment, private val call: CallRecord) : Function0<Unit> {
    override fun invoke() {
        fragment.applyCall(call.number)
    }
}
