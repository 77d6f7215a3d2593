package checks

object Checks {
    /** Returns [value]; a negative one is rejected with an error naming it. */
    @JvmStatic
    fun checkNonNegative(value: Int, name: String): Int {
        require(value >= 0) { "$name cannot be negative but was: $value" }
        return value
    }
}
