// Stand-in for a minified tap-target tutorial library's target type (not served here); shape only.
package r5

open class c_2
