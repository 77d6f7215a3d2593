package unnamed

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/**
 * [kind] selects the work: 0 ignores a dialog, 1 collects the first column of a statement,
 * anything else deletes all managed calls through a connection.
 */
class ManagedCallsQueryTask(@JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(query: Any?): Any? {
        return when (kind) {
            0 -> Unit
            1 -> {
                val statement = query as SQLiteStatement
                buildList {
                    while (statement.step()) {
                        // Only the first column is read, narrowed from Long to Int. No rows gives
                        // an empty list.
                        add(statement.getLong(0).toInt())
                    }
                }
            }
            else -> {
                val statement = (query as SQLiteConnection).prepare("delete from managedcall")
                try {
                    // A single step runs the delete, and the result is Unit.
                    statement.step()
                    Unit
                } finally {
                    statement.close()
                }
            }
        }
    }
}
