// Stand-ins for Facebook SDK internals merged into tasks/DelayedRunnable mode 2 (facebook-core
// keeps them private / internal): the activity view scanner and its click-listener registry.
package viewscan

import android.app.Activity
import android.view.View
import java.lang.ref.WeakReference

class ActivityViewScanner(activity: Activity) {
    @JvmField val activityReference = WeakReference(activity)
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
