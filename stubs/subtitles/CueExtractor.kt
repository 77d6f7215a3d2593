// Stand-in for media3's SubtitleExtractor internals (its fields are private in the served media3):
// encoded cue samples, the seek time and the samples written to the output.
package subtitles

import androidx.media3.common.C
import androidx.media3.extractor.text.CueEncoder

class CueExtractor {
    class Sample(val timeUs: Long, val data: ByteArray)

    @JvmField
    val encoder = CueEncoder()

    @JvmField
    val samples = ArrayList<Sample>()

    @JvmField
    var seekTimeUs = C.TIME_UNSET

    @JvmField
    val written = ArrayList<Sample>()

    fun writeSample(sample: Sample) {
        written.add(sample)
    }
}
