package common

import analytics.EventLogger
import android.content.Context
import android.view.View
import android.view.ViewGroup

object ServiceBindTracker {
    /** The direct or nested child of [root] with [id] (not [root] itself), or null (lookups of the hand-written view bindings). */
    @JvmStatic
    fun findChildViewById(root: View, id: Int): View? {
        if (root !is ViewGroup) return null
        for (i in 0 until root.childCount) {
            val view = root.getChildAt(i).findViewById<View>(id)
            if (view != null) return view
        }
        return null
    }

    /** Records that a call service was bound by Telecom. */
    @JvmStatic
    fun track(context: Context, event: String) = EventLogger.log(context, event)

    /** A drag distance in whole pixels. */
    @JvmStatic
    fun roundOffset(distance: Float): Int = Math.round(distance)
}
