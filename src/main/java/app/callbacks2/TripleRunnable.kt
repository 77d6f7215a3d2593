/*
 * Kind 0 forwards both halves of an Android Pair, plus the media load data, to a call on the
 * target. Any other kind centres the slider thumb of ListFragment in a FrameLayout and sets
 * threshold to a quarter of the frame's width.
 */
package app.callbacks2

import android.util.Pair
import android.view.View
import android.widget.FrameLayout
import app.ui.listeners.ListFragment
import databinding.SliderBinding
import androidx.media3.exoplayer.source.MediaLoadData as MediaLoadInfo

class TripleRunnable(val kind: Int, val firstArg: Any, val secondArg: Any, val thirdArg: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val b = firstArg as androidx.media3.exoplayer.l_2.a_2
                b.`this$0`.h.F(
                    (secondArg as Pair<Int, androidx.media3.exoplayer.source.MediaSource.MediaPeriodId>).first,
                    secondArg.second,
                    thirdArg as MediaLoadInfo
                )
            }

            else -> {
                val b = firstArg as ListFragment
                val view: View = secondArg as FrameLayout
                val binding = thirdArg as SliderBinding
                // Example: a 400 px frame and a 40 px thumb give y 180 and threshold 100.
                b.y = (view.width - binding.thumb.width) / 2.0f
                b.threshold = view.width * 0.25f
            }
        }
    }
}
