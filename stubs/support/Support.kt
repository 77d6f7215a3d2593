// Stand-ins for stdlib and media3 helpers merged into package support (not served APIs).
package support

object StringBuilders {
    @JvmStatic
    fun appendAndBuild(builder: StringBuilder, value: Any?, suffix: String): String =
        builder.append(value).append(suffix).toString()
}

interface Listener
