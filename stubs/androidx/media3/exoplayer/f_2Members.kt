// Stand-ins for members of media3's internal ExoPlayerImpl (minified f_2) that the merged
// play-when-ready listener reads (not a served API).
package androidx.media3.exoplayer

class PlaybackSnapshot(@JvmField val playbackState: Int, @JvmField val suppressionReason: Int, @JvmField val playWhenReady: Boolean)

val f_2.I0: Boolean get() = false

val f_2.L0_3: PlaybackSnapshot get() = PlaybackSnapshot(1, 0, false)

fun f_2.J0(suppressionReason: Int, playWhenReady: Boolean) {}
