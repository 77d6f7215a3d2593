/*
 * Dispatches by mode. Mode 0 drives a looping item sequence inside the enclosing object, and any
 * other mode refreshes the contact detail views.
 */
package jobs

import android.os.Looper
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.n_2
import androidx.media3.transformer.z_2
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

class ExportRunnable(val target: Any, val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> (target as z_2.d_2).apply {
                val outer = `this$0`
                try {
                    // Nothing happens while outer.x is set.
                    if (!outer.x) {
                        outer.h()

                        c += outer.z

                        outer.p.release()

                        outer.n = false
                        // Advances the item index and wraps it around. With a.count of 3 and o at
                        // 2, o becomes 3, is reset to 0, and t is incremented once per completed
                        // pass.
                        outer.o++
                        if (outer.o == outer.a.count) {
                            outer.o = 0
                            outer.t++
                        }
                        val mediaItem = outer.a.get(outer.o) as n_2
                        // Myooper.myLooper() must be non-null, so this branch has to run on a
                        // thread that has a Looper, or the !! throws outside the RuntimeException
                        // handler's intent.
                        outer.p = outer.e.a(
                            mediaItem, Looper.myLooper()!!, outer, outer.f
                        )
                        outer.p.start()
                    }
                } catch (e: RuntimeException) {
                    // Any RuntimeException from the steps above is wrapped and passed to outer.b
                    // instead of propagating.
                    outer.b(ExportException.createForAssetLoader(e, 1000))
                }
            }

            else -> (target as ContactDetailActivity).refreshContactViews()
        }
    }

}
