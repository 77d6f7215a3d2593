package listeners

import android.content.Intent
import android.view.View
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import android.app.Activity

/** [kind] 2: the subscriptions screen's purchase button opens the Pro packages. */
class ActionClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val activity = target as Activity
        activity.startActivity(Intent(activity, JoltProPackages::class.java))
    }
}
