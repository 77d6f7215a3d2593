/*
 * Kind 0 casts the result to Boolean and yields Unit; any other kind casts it to String and
 * returns it.
 */
package app.dialer.callcircle

internal class ResultMapper(private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(result: Any?): Any? = when (kind) {
        0 -> {
            result as Boolean
            Unit
        }
        else -> result as String
    }
}
