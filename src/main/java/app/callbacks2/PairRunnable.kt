/*
 * Runs one of three tasks chosen by kind, each unpacking a single payload object. Kind 0 forwards
 * both halves of an Android Pair to a call on the target. Kind 1 consumes the payload before
 * calling the target. Any other kind collects a memory reading at the given timestamp.
 */
package app.callbacks2

import android.util.Pair
import metrics.MemoryGaugeCollector
import timing.Timestamp

class PairRunnable(val kind: Int, val target: Any, val payload: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val b = target as androidx.media3.exoplayer.l_2.a_2
                b.`this$0`.h.l0(
                    (payload as Pair<Int, androidx.media3.exoplayer.source.MediaSource.MediaPeriodId>).first,
                    payload.second
                )
            }

            1 -> {
                val b = target as com.facebook.c_2
                Values.consume(payload)
                b.a()
            }

            else -> {
                val collector = target as MemoryGaugeCollector
                val timestamp = payload as Timestamp
                val reading = collector.collect(timestamp)
                // A null reading is dropped, so readings holds only successful collections.
                if (reading != null) collector.readings.add(reading)
            }
        }
    }
}
