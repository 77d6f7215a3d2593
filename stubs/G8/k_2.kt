// Stand-in for a minified library function interface (not served here); shape only.
package G8

interface k_2 {
    fun apply(input: Any?): Any?
}
