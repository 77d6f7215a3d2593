/*
 * Turns one call-log cursor row into a CallRecord. Depending on the shared grouping flag, it
 * either appends the record to recentCalls or merges it into callMap under a key built from the
 * day, the number and the call outcome. It is invoked once per row in cursor order and mutates the
 * caller's collections, so the caller reads them only after the query ends.
 */
package app.calls.repository

import android.database.Cursor
import android.os.Build
import android.provider.CallLog
import app.util.AppUtils
import app.database.CursorColumns
import app.calllog.model.CallRecord
import kotlin.jvm.internal.Ref
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap

class GroupedCallRowMapper(
    @JvmField val numberToSimIdMap: Map<String, Int>,
    @JvmField val simColorMap: Map<String, Int>,
    @JvmField val callsCounterEnabled: Boolean,
    @JvmField val groupSubsequentCalls: Ref.BooleanRef,
    @JvmField val groupType: String,
    @JvmField val callMap: LinkedHashMap<String, CallRecord>,
    @JvmField val recentCalls: ArrayList<CallRecord>
) : Function1<Cursor, Unit> {
    override fun invoke(p1: Cursor): Unit {
        val cursor = p1
        val id = CursorColumns.getIntValue(cursor, "_id")
        val number = CursorColumns.getStringValue(cursor, "number")
        var name = CursorColumns.getStringValue(cursor, "name")
        // Rows with no cached name show the number instead.
        if (name.isEmpty()) {
            name = number
        }
        val photoUri = CursorColumns.getStringValue(cursor, "photo_uri")
        // The stored date is in milliseconds; it is kept here as whole seconds in an Int and
        // multiplied back to milliseconds for the grouping day.
        val date = (CursorColumns.getLongValue(cursor, "date") / 1000L).toInt()
        val duration = CursorColumns.getIntValue(cursor, "duration")
        val type = CursorColumns.getIntValue(cursor, "type")
        val subscriptionId = CursorColumns.getStringValue(cursor, "subscription_id")
        // An unknown or missing account gives simId -1 and a null color.
        val simId = numberToSimIdMap[subscriptionId] ?: -1
        val simColor = simColorMap[subscriptionId]
        val features = CursorColumns.getIntValue(cursor, "features")
        // Feature flags of the call log entry: 0x40 VoLTE, 0x8 Wi-Fi
        val isVolteCall = Build.VERSION.SDK_INT >= 30 &&
            (features and 0x40) != 0
        val isWifiCall = Build.VERSION.SDK_INT >= 26 &&
            (features and 8) != 0
        val group = CallRecord(
            id = id,
            number = number,
            name = name,
            photoUri = photoUri,
            date = date,
            totalDuration = duration,
            type = type,
            simId = simId,
            groupedCallIds = ArrayList(),
            simColor = simColor,
            isVolteCall = isVolteCall,
            isWifiCall = isWifiCall,
            callsCounterEnabled = callsCounterEnabled,
            )

        if (groupSubsequentCalls.element) {
            val dateStr = AppUtils.formatDate(Date(date * 1000L).time, "dd MMM yyyy")
            // For a missed call, GRP_BY_DATE gives "<day>-<number>-missed-rejected" and
            // GRP_BY_CONTACTS gives "<number>-missed-rejected", so missed, rejected and blocked
            // calls group apart from other calls; unknown modes use the date key.
            val key = when (groupType) {
                "GRP_BY_DATE" -> "$dateStr-$number"
                "GRP_BY_CONTACTS" -> number
                else -> "$dateStr-$number"
            } + when (type) {
                CallLog.Calls.MISSED_TYPE, CallLog.Calls.REJECTED_TYPE -> "-missed-rejected"
                CallLog.Calls.BLOCKED_TYPE -> "-blocked"
                else -> ""
            }

            // The first row for a key, the newest given _id DESC order, becomes the group's
            // record; later rows only add their ids to groupedCallIds, so the date, duration and
            // type stay those of that first row.
            if (!callMap.containsKey(key)) {
                callMap[key] = group
            } else {
                callMap[key]?.groupedCallIds?.add(id)
            }
        } else {
            recentCalls.add(group)
        }
        return Unit
    }
}
