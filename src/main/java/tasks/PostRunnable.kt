/*
 * Runs one posted UI or stream job by mode. The jobs are a deferred action, marking a stream open,
 * hiding a progress bar, expanding a bottom sheet, and focusing a text field with the keyboard.
 * Values other than 0 to 3 fall to the keyboard branch.
 */
package tasks

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ProgressBar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.firestore.remote.a_2
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import dispatch.DispatchRunnable
import com.google.firebase.firestore.util.Logger as DebugLog
import streams.StreamState
import app.util.AppUtils

class PostRunnable(val target: Any, val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> (target as DeferredHost).runDeferred()

            1 -> (target as a_2.c_2).`this$0`.let { outer ->
                DebugLog.debug(
                    outer::class.java.simpleName,
                    "(%x) Stream is open",
                    System.identityHashCode(outer)
                )
                // The state is set to Open before m.a() runs and before the follow-up is
                // scheduled.
                outer.i = StreamState.Open
                outer.m.a()
                // The schedule handle is stored in a_5, so only one follow-up is scheduled while a
                // handle is held.
                if (outer.a_5 == null) {
                    val onNext = DispatchRunnable(outer, 3)
                    val delay = a_2.q

                    outer.a_5 = with(outer) {
                        f.b(h, delay, onNext)
                    }
                }
            }

            2 -> (target as ContactDetailActivity).apply {
                // A layout without contact_progress is silently skipped.
                findViewById<ProgressBar?>(R.id.contact_progress)?.let { progressBar ->
                    AppUtils.hide(progressBar)
                }
            }

            // 3 is BottomSheetBehavior.STATE_EXPANDED.
            3 -> (target as BottomSheetBehavior<*>).state = 3

            else -> (target as EditText).let { view ->
                view.requestFocus()
                val imm =
                    view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The field takes focus first, because the input method shows the keyboard only
                // for the focused view. Flags of 0 request neither implicit nor forced display.
                imm.showSoftInput(view, 0)
            }
        }
    }

}
