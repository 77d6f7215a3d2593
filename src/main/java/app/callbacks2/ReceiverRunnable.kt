/*
 * Kind 0 undoes the registration that SwitchRunnable kind 0 makes on the same target. Any other
 * kind hides the progress bar of a ContactDetailActivity.
 */
package app.callbacks2

import android.widget.ProgressBar
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import app.util.AppUtils

class ReceiverRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val b = target as androidx.media3.exoplayer.a_2
                b.a.unregisterReceiver(b.b)
            }

            else -> {
                val b = target as ContactDetailActivity

                // findViewById returns null when the layout has no progressBar, and then nothing
                // happens.
                b.findViewById<ProgressBar>(R.id.progressBar)?.let {
                    AppUtils.hide(it)
                }
            }
        }
    }
}
