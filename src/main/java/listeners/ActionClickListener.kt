package listeners

import android.content.Intent
import android.view.View
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import com.zenvovo.phoneapp.ui.activities.SubscriptionsActivity

/** [kind] 2: the subscriptions screen's purchase button opens the Pro packages. */
class ActionClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val activity = target as SubscriptionsActivity
        activity.startActivity(Intent(activity, JoltProPackages::class.java))
    }
}
