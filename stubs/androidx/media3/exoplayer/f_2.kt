// Stand-in for media3's internal ExoPlayerImpl state (minified f_2) and its component listener
// (a_2), which the served media3 does not expose: s0 is the current media metadata.
package androidx.media3.exoplayer

import androidx.media3.common.MediaMetadata

class f_2 {
    @JvmField
    var s0: MediaMetadata = MediaMetadata.EMPTY

    class a_2(@JvmField val `this$0`: f_2)
}
