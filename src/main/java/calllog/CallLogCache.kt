package calllog

import android.content.Context
import android.provider.CallLog
import app.dialer.util.hasPermission
import app.dialer.util.queryCursor

/** The call log read once and kept until clear(); empty without READ_CALL_LOG. */
object CallLogCache {
    /** One call-log row. */
    class Entry(val number: String, val type: Int, val date: Long)

    class Calls(private val entries: List<Entry>) {
        /** The calls of one CallLog.Calls type (3 = missed), or null when there are none. */
        fun ofType(type: Int): List<Entry>? = entries.filter { it.type == type }.ifEmpty { null }
    }

    class Snapshot(val calls: Calls)

    @Volatile
    private var cached: Snapshot? = null

    @JvmStatic
    fun get(context: Context): Snapshot = cached ?: load(context).also { cached = it }

    @JvmStatic
    fun clear(context: Context) {
        cached = null
    }

    private fun load(context: Context): Snapshot {
        val entries = ArrayList<Entry>()
        if (context.hasPermission("android.permission.READ_CALL_LOG")) {
            context.queryCursor(CallLog.Calls.CONTENT_URI, arrayOf(CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE)) {
                entries.add(Entry(it.getString(0) ?: "", it.getInt(1), it.getLong(2)))
            }
        }
        return Snapshot(Calls(entries))
    }
}
