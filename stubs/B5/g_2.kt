// Stand-in for a minified library callback interface (not served here); shape only.
package B5

import y8.f_2

interface g_2 {
    fun a(value: f_2)
}
