// Stand-in for media3's internal MediaSourceList (minified l_2) and its forwarding event listener
// (a_2), which the served media3 does not expose. h receives the forwarded events.
package androidx.media3.exoplayer

import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource

class l_2(@JvmField val h: Events) {
    interface Events {
        fun F(windowIndex: Int, periodId: MediaSource.MediaPeriodId?, loadData: MediaLoadData)

        fun l0(windowIndex: Int, periodId: MediaSource.MediaPeriodId?)
    }

    class a_2(@JvmField val `this$0`: l_2)
}
