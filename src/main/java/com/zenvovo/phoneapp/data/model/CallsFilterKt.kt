package com.zenvovo.phoneapp.data.model

import com.zenvovo.phoneapp.R

/** A recents filter: [id] is the CallLog.Calls type it keeps, -1 for all calls. */
class CallsFilter(val id: Int, val titleRes: Int)

object CallsFilterKt {
    @JvmStatic
    fun getCallFilters(): List<CallsFilter> = listOf(
        CallsFilter(-1, R.string.filter_all_calls), CallsFilter(3, R.string.filter_missed),
        CallsFilter(1, R.string.filter_incoming), CallsFilter(2, R.string.filter_outgoing),
    )
}
