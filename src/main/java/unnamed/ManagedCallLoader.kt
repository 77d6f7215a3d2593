/*
 * A function object whose kind picks one of three actions on its argument. It can return Unit,
 * step an SQLiteStatement once and return whether a row is available, or read every managedCall
 * row, highest id first, into a list of ManagedCall items. The last path prepares its own
 * statement and closes it even when reading fails.
 */
package unnamed

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import models.ManagedCallItem as ManagedCall

/**
 * [kind] selects the work: 0 ignores a dialog, 1 steps a statement,
 * anything else loads all managed calls from a connection.
 */
class ManagedCallsQuery(@JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(query: Any?): Any? {
        return when (kind) {
            0 -> Unit
            1 -> (query as SQLiteStatement).step()
            else -> {
                val statement = (query as SQLiteConnection).prepare("SELECT * FROM managedCall order by id DESC")
                try {
                    val results = mutableListOf<ManagedCall>()
                    // Column indexes are resolved once, before the loop, so a missing column
                    // throws before any row is read.
                    val idType = getColumnIndexOrThrow(statement, "id")
                    val numberType = getColumnIndexOrThrow(statement, "number")
                    val nameType = getColumnIndexOrThrow(statement, "name")
                    val actionType = getColumnIndexOrThrow(statement, "action")
                    val messageType = getColumnIndexOrThrow(statement, "message")
                    val timeType = getColumnIndexOrThrow(statement, "time")
                    val isSelectedType = getColumnIndexOrThrow(statement, "isSelected")
                    while (statement.step()) {
                        // The id is read as a long and narrowed to Int.
                        val id = statement.getLong(idType).toInt()
                        // Nullable text columns are checked with isNull first, so SQL NULL becomes
                        // Kotlin null.
                        val number = if (statement.isNull(numberType)) null else statement.getText(numberType)
                        val name: String? = if (statement.isNull(nameType)) null else statement.getText(nameType)
                        val action: String? = if (statement.isNull(actionType)) null else statement.getText(actionType)
                        val message: String? = if (statement.isNull(messageType)) null else statement.getText(messageType)
                        val time = statement.getLong(timeType)
                        // isSelected is stored as an integer, and any nonzero value reads as true:
                        // 2 gives true, 0 gives false.
                        val isSelected = statement.getLong(isSelectedType).toInt() != 0
                        results.add(ManagedCall(id, number, name, action, message, time, isSelected))
                    }
                    results
                } finally {
                    statement.close()
                }
            }
        }
    }
}
