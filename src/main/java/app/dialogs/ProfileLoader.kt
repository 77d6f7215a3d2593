/*
 * Either dismisses a dialog or loads all call profiles from the profile table, depending on the
 * type given at construction. Type 0 serves as a plain dismiss action for dialog buttons. Any
 * other type treats p1 as a ContactsQuery, queries the profile table, and maps each row into a
 * CallProfile, returning the list. Columns are resolved by name once before the loop, and the
 * cursor is closed whether mapping succeeds or throws.
 */
package app.dialogs

import android.content.DialogInterface
import app.database.ContactsQuery
import app.database.CursorColumns
import profiles.CallProfile as Profile

class ProfileLoader (i: Int): Function1<Any?,Any?> {
    val type = i
    override fun invoke(p1: Any?): Any {
        when (type) {
            0 -> {
                val dialog = p1 as DialogInterface
                dialog.dismiss()
                return Unit
            }
            else -> {
                // Reads every stored profile, newest first
                val query = p1 as ContactsQuery
                // id DESC puts the highest id first; an empty table yields an empty list, not
                // null.
                val cursor = query.query("SELECT * FROM profile order by id DESC")
                try {
                    // Each index is looked up once, before any row is read. A missing column
                    // throws here, and the finally block still closes the cursor.
                    val idIndex = CursorColumns.getColumnIndexOrThrow(cursor, "id")
                    val nameIndex = CursorColumns.getColumnIndexOrThrow(cursor, "name")
                    val minutesIndex = CursorColumns.getColumnIndexOrThrow(cursor, "minutes")
                    val timeIndex = CursorColumns.getColumnIndexOrThrow(cursor, "time")
                    val actionIndex = CursorColumns.getColumnIndexOrThrow(cursor, "action")
                    val messageIndex = CursorColumns.getColumnIndexOrThrow(cursor, "message")
                    val activeIndex = CursorColumns.getColumnIndexOrThrow(cursor, "active")
                    val timeTypeIndex = CursorColumns.getColumnIndexOrThrow(cursor, "timeType")
                    val daysIndex = CursorColumns.getColumnIndexOrThrow(cursor, "days")
                    val startTimeIndex = CursorColumns.getColumnIndexOrThrow(cursor, "startTime")
                    val endTimeIndex = CursorColumns.getColumnIndexOrThrow(cursor, "endTime")
                    val rejectTypeIndex = CursorColumns.getColumnIndexOrThrow(cursor, "rejectType")
                    val rejectMessageIndex = CursorColumns.getColumnIndexOrThrow(cursor, "rejectMessage")
                    val volumeIndex = CursorColumns.getColumnIndexOrThrow(cursor, "volume")
                    val ringtoneUriIndex = CursorColumns.getColumnIndexOrThrow(cursor, "ringtoneUri")
                    val vibrateCallsIndex = CursorColumns.getColumnIndexOrThrow(cursor, "vibrateCalls")
                    val iconIdIndex = CursorColumns.getColumnIndexOrThrow(cursor, "iconId")
                    val profiles = mutableListOf<Profile>()
                    // The cursor starts before the first row, so the first moveToNext lands on row
                    // one. It returns false after the last row, or at once when there are no rows.
                    while (cursor.moveToNext()) {
                        // Argument order must match the CallProfile constructor. Integer columns
                        // are read as Long and narrowed with toInt, which keeps the low 32 bits.
                        // active and vibrateCalls become true for any non-zero value, so 2 gives
                        // true. Nullable text and time columns map SQL NULL to null.
                        profiles.add(
                            Profile(
                                cursor.getLong(idIndex).toInt(),
                                if (cursor.isNull(nameIndex)) null else cursor.getString(nameIndex),
                                cursor.getLong(minutesIndex).toInt(),
                                cursor.getLong(timeIndex),
                                if (cursor.isNull(actionIndex)) null else cursor.getString(actionIndex),
                                if (cursor.isNull(messageIndex)) null else cursor.getString(messageIndex),
                                cursor.getLong(activeIndex).toInt() != 0,
                                if (cursor.isNull(timeTypeIndex)) null else cursor.getString(timeTypeIndex),
                                if (cursor.isNull(daysIndex)) null else cursor.getString(daysIndex),
                                if (cursor.isNull(startTimeIndex)) null else cursor.getLong(startTimeIndex),
                                if (cursor.isNull(endTimeIndex)) null else cursor.getLong(endTimeIndex),
                                if (cursor.isNull(rejectTypeIndex)) null else cursor.getString(rejectTypeIndex),
                                if (cursor.isNull(rejectMessageIndex)) null else cursor.getString(
                                    rejectMessageIndex
                                ),
                                cursor.getLong(volumeIndex).toInt(),
                                if (cursor.isNull(ringtoneUriIndex)) null else cursor.getString(ringtoneUriIndex),
                                cursor.getLong(vibrateCallsIndex).toInt() != 0,
                                cursor.getLong(iconIdIndex).toInt()
                            )
                        )
                    }
                    // Returning inside try still runs finally, so the cursor is closed before the
                    // list reaches the caller.
                    return profiles
                } finally {
                    cursor.close()
                }
            }
        }
    }
}
