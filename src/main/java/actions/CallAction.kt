package actions

import android.provider.CallLog
import app.calllog.model.CallRecord
import app.util.AppUtils
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

/** Kind 0: deletes [call] (and the calls grouped with it) from the call log, then the contact's details reload. */
class CallAction(private val kind: Int, private val activity: ContactDetailActivity, private val call: CallRecord) : () -> Unit {
    override fun invoke() {
        AppUtils.runAsync {
            val ids = (call.groupedCallIds + call.id).distinct().map { it.toString() }
            try {
                activity.contentResolver.delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + " IN (" + ids.joinToString(",") { "?" } + ")", ids.toTypedArray())
            } catch (e: SecurityException) {
                e.printStackTrace()
            }
            activity.runOnUiThread { activity.loadContactDetails() }
        }
    }
}
