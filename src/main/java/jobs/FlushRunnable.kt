/*
 * Dispatches one deferred job by mode. The jobs are an inner callback, a one-time list load, a
 * side-sheet settle step, a connection timeout that marks the state offline, and a fallback that
 * saves a list to preferences. Values other than 0 to 3 fall to the preference save.
 */
package jobs

import androidx.media3.transformer.z_2
import com.google.android.material.sidesheet.stub.SideSheetBehavior
import com.google.firebase.firestore.remote.e_2
import connectivity.ConnectivityState
import app.ui.listeners.ListFragment
import prefs.PreferenceList
import util.Checks

class FlushRunnable(val target: Any, val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> (target as z_2.c_2).a()
            1 -> (target as ListFragment).apply {
                if (!loaded) {
                    // The flag is set before load runs, so a second run, even a re-entrant one,
                    // never loads twice.
                    loaded = true
                    ListFragment.load(this)
                }
            }

            2 -> (target as SideSheetBehavior<*>.c_2).apply {
                b = false

                `this$0`.let { behavior ->
                    if (behavior.i?.isSettling() == true) {
                        a(a)
                    } else if (behavior.h == 2) {
                        behavior.s(a)
                    }
                }
            }

            3 -> (target as e_2).apply {
                c = null
                // The timer is expected to fire only while the state is still UNKNOWN. Any other
                // state fails the verify check.
                Checks.verify(
                    a == ConnectivityState.UNKNOWN,
                    "Timer should be canceled if we transitioned to a different state."
                )

                a("Backend didn't respond within 10 seconds\n")

                b(ConnectivityState.OFFLINE)
            }

            else -> (target as PreferenceList).let { storage ->
                synchronized(storage.items) {
                    // Holding the items lock keeps the list stable while it is joined. commit
                    // writes synchronously on the running thread.
                    storage.apply {
                        preferences.edit()
                            .putString(key, buildString {
                                // A separator follows every item, including the last. Items [x, y]
                                // with separator "," give "x,y,", and an empty list gives "".
                                items.forEach { entity ->
                                    append(entity).append(separator)
                                }
                            })
                            .commit()
                    }
                }
            }
        }
    }
}
