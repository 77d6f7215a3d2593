package app.calllog.model

import java.io.Serializable

/**
 * One call-log entry, or a group of calls shown as one row. date is in seconds; groupedCallIds
 * holds the ids of the later calls merged into this row.
 */
data class CallRecord(
    val id: Int,
    val number: String,
    val name: String,
    val photoUri: String,
    val date: Int,
    val totalDuration: Int,
    val type: Int,
    val simId: Int,
    val groupedCallIds: ArrayList<Int>,
    val simColor: Int? = null,
    val isVolteCall: Boolean = false,
    val isWifiCall: Boolean = false,
    val callsCounterEnabled: Boolean = true,
) : Serializable {
    var isBlocked = false

    /** The ids of every call-log row this record stands for. */
    fun allCallIds(): List<Int> = listOf(id) + groupedCallIds
}
