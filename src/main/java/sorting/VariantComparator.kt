package sorting

import reports.ReportData

/** Orders crash reports by time: kind 1 newest first, other kinds oldest first. */
class VariantComparator(private val kind: Int) : Comparator<ReportData> {
    override fun compare(a: ReportData, b: ReportData): Int {
        val order = compareValues(a.timestamp, b.timestamp)
        return if (kind == 1) -order else order
    }
}
