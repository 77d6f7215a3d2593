package accent

/** A chosen accent colour: [index] into [AccentStrings.labels] and [AccentStrings.colors]. */
data class Accent(val index: Int)
