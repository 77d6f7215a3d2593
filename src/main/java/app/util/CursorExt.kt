/*
 * Reads a value from the current cursor row by column name; getColumnIndexOrThrow throws
 * IllegalArgumentException for an unknown column, and a null string comes back as "".
 */
package app.util

import android.database.Cursor

fun Cursor.getStringValue(column: String): String = getString(getColumnIndexOrThrow(column)) ?: ""

fun Cursor.getIntValue(column: String): Int = getInt(getColumnIndexOrThrow(column))

fun Cursor.getLongValue(column: String): Long = getLong(getColumnIndexOrThrow(column))
