package common

import android.view.View
import android.view.ViewGroup

/** Lookups used by the hand-written view bindings. */
object ServiceBindTracker {
    /** The direct or nested child of [root] with [id] (not [root] itself), or null. */
    @JvmStatic
    fun findChildViewById(root: View, id: Int): View? {
        if (root !is ViewGroup) return null
        for (i in 0 until root.childCount) {
            val view = root.getChildAt(i).findViewById<View>(id)
            if (view != null) return view
        }
        return null
    }
}
