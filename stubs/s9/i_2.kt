// Stand-in for a minified library value holder (not served here): m() returns the held value.
package s9

open class i_2(@JvmField val value: Any? = null) {
    fun m(): Any? = value
}
