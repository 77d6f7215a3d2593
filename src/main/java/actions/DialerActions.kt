package actions

import android.view.View
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2

/** Drawer update card: starts the in-app update. */
class AppUpdateCardClickListener(private val activity: DialerActivityv2, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.closeDrawer()
        activity.appUpdateManager.value.appUpdateInfo.addOnSuccessListener { DialerActivityv2.runBlockingAppUpdate(it, activity) }
    }
}

/** Search-bar text: opens search. */
class SearchClickListener(private val activity: DialerActivityv2, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = activity.navController.navigate(R.id.nav_search)
}
