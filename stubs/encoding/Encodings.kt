// Stand-in for the Kotlin stdlib's Charsets holder as merged into package encoding.
package encoding

import java.nio.charset.Charset

object Encodings {
    @JvmField
    val defaultCharset: Charset = Charsets.UTF_8
}
