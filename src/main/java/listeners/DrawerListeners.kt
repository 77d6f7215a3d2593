package listeners

import com.zenvovo.phoneapp.ui.activities.SettingsActivity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import app.util.AppUtils
import biz.ctunes.callingtunes.modules.dialer.activities.BlockedActivity
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import com.zenvovo.phoneapp.ui.activities.callstatus.CallStatusIntro

/** Drawer "manage purchase": the store's subscriptions page for this app. */
class ManagePurchaseClickListener(private val activity: DialerActivityv2, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.closeDrawer()
        activity.startActivity(Intent(Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/account/subscriptions?package=" + activity.packageName)))
    }
}

/** Search-bar groups button: the contact groups. */
class GroupsClickListener(private val activity: DialerActivityv2, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = activity.navController.navigate(R.id.nav_groups)
}

/** Search-bar accounts button: the system's accounts list, where contact accounts are chosen and synced. */
class AccountChooserClickListener(private val activity: DialerActivityv2, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = activity.startActivity(Intent(Settings.ACTION_SYNC_SETTINGS))
}

/** Drawer "call status": the call-status screen; the "new" mark goes away once it was opened. */
class CallStatusClickListener(private val activity: DialerActivityv2, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.closeDrawer()
        AppUtils.getPreferences(activity).edit().putBoolean("show_new_on_call_status", false).apply()
        activity.homeContent?.ivCallStatusNew?.let { AppUtils.hide(it) }
        activity.startActivity(Intent(activity, CallStatusIntro::class.java))
    }
}

/** Drawer close button. */
class CloseClickListener(private val activity: DialerActivityv2, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = activity.closeDrawer()
}

/** Drawer "settings", and the search bar's "more": the dialer settings. */
class DialerSettingsClickListener(private val activity: DialerActivityv2, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.closeDrawer()
        activity.startActivity(Intent(activity, SettingsActivity::class.java))
    }
}

class MoreClickListener(private val activity: DialerActivityv2, private val kind: Int) :
    View.OnClickListener by DialerSettingsClickListener(activity, kind)

/** Drawer "blocked numbers". */
class BlockedClickListener(private val activity: DialerActivityv2, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.closeDrawer()
        activity.startActivity(Intent(activity, BlockedActivity::class.java))
    }
}

/** Drawer "FAQ": the help pages. */
class FaqClickListener(private val activity: DialerActivityv2, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.closeDrawer()
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.faq_url))))
        } catch (e: Exception) {
            AppUtils.showToast(activity, activity.getString(R.string.no_app_found))
        }
    }
}

/** Pro banner button: the Pro packages. */
class BannerActionClickListener(private val activity: DialerActivityv2, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = activity.startActivity(Intent(activity, JoltProPackages::class.java))
}
