// Stand-in for the runtime-permission library's key of a permission set (not a served API).
package arrays

object ArrayKeys {
    @JvmStatic
    fun toKey(permissions: Array<String>): String = permissions.joinToString(",")
}
