package types

/** Readable class names for toString output. */
object ClassNames {
    /** The simple name when [simple] is set (outer classes joined by '.'), else the full name. */
    @JvmStatic
    fun describe(cls: Class<*>, simple: Boolean): String =
        if (simple) cls.name.substringAfterLast('.').replace('$', '.') else cls.name
}
