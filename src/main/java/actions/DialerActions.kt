package actions

import android.view.View
import app.dialer.listeners.DialerActivityClickListener
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2

/** Drawer update card: the store's current update info goes to the update click (the update flow starts). */
class AppUpdateCardClickListener(private val activity: DialerActivityv2, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.closeDrawer()
        activity.appUpdateManager.value.appUpdateInfo.addOnSuccessListener { DialerActivityClickListener(it, activity).onClick(v) }
    }
}

/** Search-bar text: opens search. */
class SearchClickListener(private val activity: DialerActivityv2, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = activity.navController.navigate(R.id.nav_search)
}
