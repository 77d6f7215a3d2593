package reports

import java.io.File
import java.io.FileFilter

/** Accepts the crash report files that ReportData saves (crash_log_<seconds>.json). */
class ReportFileFilter : FileFilter {
    override fun accept(file: File): Boolean = Regex("^crash_log_[0-9]+\\.json$").matches(file.name)
}
