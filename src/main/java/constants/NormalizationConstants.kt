package constants

object NormalizationConstants {
    /** The combining marks left after NFD decomposition (the accents of accented letters). */
    @JvmField
    val NORMALIZE_REGEX = "\\p{InCombiningDiacriticalMarks}+".toRegex()
}
