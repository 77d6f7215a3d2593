// Stand-ins for Facebook SDK internals merged into tasks/DelayedRunnable mode 2 (facebook-core
// keeps them private / internal): the activity view scanner and its click-listener registry.
package viewscan

import android.app.Activity
import android.view.View
import java.lang.ref.WeakReference

class ActivityViewScanner(activity: Activity) {
    @JvmField val activityReference = WeakReference(activity)
}

object ViewTreeUtils {
    /** Clickable views below [root] (root included when clickable). */
    @JvmStatic
    fun collectChildViews(root: View): ArrayList<View> {
        val out = ArrayList<View>()
        fun walk(v: View) {
            if (v.isClickable) out.add(v)
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    @JvmStatic
    fun readViewText(view: View): String = (view as? android.widget.TextView)?.text?.toString() ?: ""
}

class ViewTextWatcher {
    object Registry {
        val attached = ArrayList<String>()

        @JvmStatic
        fun attach(view: View, rootView: View, activityName: String) {
            attached.add(activityName)
        }
    }
}
