// Stand-in for media3's internal AudioBecomingNoisyManager runnable holder (minified a_2), which the
// served media3 does not expose: the context (a) and the noisy-audio receiver (b).
package androidx.media3.exoplayer

import android.content.BroadcastReceiver
import android.content.Context

class a_2(@JvmField val a: Context, @JvmField val b: BroadcastReceiver)
