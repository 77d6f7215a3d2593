// Stand-in for media3's CeaUtil SEI consumer (not a served API): hands the SEI payload to outputs.
package extractor

import common.DataBuffer

object SeiReader {
    @JvmStatic
    fun consume(presentationTimeUs: Long, seiBuffer: DataBuffer, outputs: Array<Any?>) {}
}
