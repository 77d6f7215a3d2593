package app.calls.repository

import android.content.Context
import android.content.SharedPreferences
import app.calllog.model.CallRecord
import app.util.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Reads and deletes the system call log (CallLog.Calls) for the call-history screens. */
class ContactCallRepository(context: Context) {
    /** The stored settings the call-log queries read. */
    class Config(@JvmField val prefs: SharedPreferences) {
        /** The call type chosen in the recents filter (FILTER_CALLS); -1 keeps every type. */
        fun getCallTypeFilter(): Int = prefs.getInt("FILTER_CALLS", -1)
    }

    class DataSource(@JvmField val config: Config)

    @JvmField
    val dataSource = DataSource(Config(AppUtils.getPreferences(context.applicationContext)))
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    suspend fun getAllCalls(specificNumber: String = ""): ArrayList<CallRecord> = getAllCallLogs(this, specificNumber)

    suspend fun getCallsForNumbers(numbers: List<String>, limit: Int = -1): ArrayList<CallRecord> =
        getCallLogsForNumbers(this, numbers, limit)

    suspend fun removeCalls(callLogIds: List<Int>) = removeFromCallLogs(this, callLogIds)

    /** Deletes the call and every call grouped into it, off the main thread. */
    fun delete(call: CallRecord) {
        scope.launch { removeCalls(call.allCallIds()) }
    }
}
