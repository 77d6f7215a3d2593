/*
 * Maps each call-log cursor row to an ungrouped CallRecord and appends it to the caller's
 * recentCalls list in cursor order. Unlike the grouped mapper it reads no features column and
 * passes no VoLTE, Wi-Fi or counter values.
 */
package app.calls.repository

import android.database.Cursor
import app.database.CursorColumns
import app.calllog.model.CallRecord
import java.util.ArrayList

class RecentCallRowMapper(
    @JvmField val numberToSimIdMap: Map<String, Int>,
    @JvmField val simColorMap: Map<String, Int>,
    @JvmField val recentCalls: ArrayList<CallRecord>
) : Function1<Cursor, Unit> {
    override fun invoke(p1: Cursor): Unit {
        val cursor = p1
        val id = CursorColumns.getIntValue(cursor, "_id")
        val number = CursorColumns.getStringValue(cursor, "number")
        var name = CursorColumns.getStringValue(cursor, "name")
        // An empty cached name falls back to the number.
        if (name.isEmpty()) {
            name = number
        }
        val photoUri = CursorColumns.getStringValue(cursor, "photo_uri")
        val date = (CursorColumns.getLongValue(cursor, "date") / 1000L).toInt()
        val duration = CursorColumns.getIntValue(cursor, "duration")
        val type = CursorColumns.getIntValue(cursor, "type")
        val subscriptionId = CursorColumns.getStringValue(cursor, "subscription_id")
        // A subscription_id that matches no known account gives simId -1 and a null color.
        val simId = numberToSimIdMap[subscriptionId] ?: -1
        val simColor = simColorMap[subscriptionId]
        recentCalls.add(
            CallRecord(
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
            ))
        return Unit
    }
}
