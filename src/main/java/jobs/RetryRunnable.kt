/*
 * Dispatches one retry job by mode. Mode 0 passes a 1×1 opaque black ARGB_8888 bitmap to i. Mode 1
 * flushes pending session keys to the store. Any other mode shows a "try later" message on the
 * activity.
 */
package jobs

import android.graphics.Bitmap
import android.graphics.Color
import androidx.media3.transformer.z_2
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import metadata.SessionMetadata
import app.util.AppUtils
import java.util.Collections
import java.util.HashMap

class RetryRunnable(val target: Any, val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> (target as z_2).i(
                Bitmap.createBitmap(intArrayOf(Color.BLACK), 1, 1, Bitmap.Config.ARGB_8888)
            )

            1 -> (target as SessionMetadata.PendingKeys).let { retryObj ->

                retryObj.pendingWrite.set(null)
                var savedEventAttributes: Map<String, String>? = null
                // Copy the marked keys under the lock and persist them outside of it.
                synchronized(retryObj) {
                    // An unmarked reference means no change is pending, so nothing is copied or
                    // written.
                    if (retryObj.keysReference.isMarked) {
                        val keys = retryObj.keysReference.reference
                        synchronized(keys) {
                            // The map is copied under the keys' own lock, so later edits to
                            // keyValues cannot alter what gets written.
                            savedEventAttributes = Collections.unmodifiableMap(HashMap(keys.keyValues))
                        }
                        // The reference is kept and only the mark is cleared. A second run with no
                        // new mark then writes nothing.
                        retryObj.keysReference.set(retryObj.keysReference.reference, false)
                    }
                }
                savedEventAttributes?.let { attributes ->
                    retryObj.`this$0`.let {
                        it.store.writeKeyValues(it.sessionId, attributes, retryObj.isInternal)
                    }
                }
            }

            else -> (target as JoltProPackages).let { activity ->
                AppUtils.showMessage(activity, activity.getString(R.string.failed_try_later))
            }

        }
    }
}
