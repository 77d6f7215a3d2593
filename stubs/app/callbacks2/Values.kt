// Stand-in for the Facebook SDK's merged null-check helper (the SDK is not served here): consume()
// requires the value to be present, as the SDK's own check does.
package app.callbacks2

object Values {
    @JvmStatic
    fun consume(value: Any?) {
        requireNotNull(value)
    }
}
