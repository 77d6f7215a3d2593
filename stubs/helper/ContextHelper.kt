// Stand-in for the Google Play services helper that androidx.room.i_2 (a merged GMS success
// listener) calls to let go of the Context it held while a Task ran.
package helper

import android.content.Context

object ContextHelper {
    /** Contexts still held by a running task. */
    val held: MutableSet<Context> = java.util.Collections.synchronizedSet(HashSet())

    @JvmStatic
    fun release(context: Context) {
        held.remove(context)
    }
}
