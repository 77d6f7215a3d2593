// Stand-in for a minified library event type (not served here); shape only.
package y8

open class f_2
