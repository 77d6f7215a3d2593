// Stand-in for media3's internal ExoPlayerImpl state (minified f_2) and its component listener
// (a_2), which the served media3 does not expose: s0 is the current media metadata; I0 (released),
// L0_3 (playback-info snapshot) and J0 (reapply play-when-ready) serve the play-when-ready listener.
package androidx.media3.exoplayer

import androidx.media3.common.MediaMetadata

class f_2 {
    @JvmField
    var s0: MediaMetadata = MediaMetadata.EMPTY

    @JvmField
    var I0 = false

    @JvmField
    var L0_3 = PlaybackSnapshot(1, 0, false)

    fun J0(suppressionReason: Int, playWhenReady: Boolean) {
        L0_3 = PlaybackSnapshot(L0_3.playbackState, suppressionReason, playWhenReady)
    }

    class a_2(@JvmField val `this$0`: f_2)

    class PlaybackSnapshot(@JvmField val playbackState: Int, @JvmField val suppressionReason: Int, @JvmField val playWhenReady: Boolean)
}
