package dialer

import app.dialer.listeners.DialerDialogHandler
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.core.view.GravityCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import app.contacts.ContactActions
import app.util.AppUtils
import com.google.android.play.core.integrity.StandardIntegrityManager
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.modules.dialer.activities.ManageSpeedDialActivity
import com.zenvovo.phoneapp.ui.activities.ContactSupport
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import com.zenvovo.phoneapp.ui.activities.trimmer.AudioRecorder

/** Search-bar menu button: opens the drawer. */
class OpenDrawerClickListener(private val activity: DialerActivityv2) : View.OnClickListener {
    override fun onClick(v: View) = activity.drawerLayout.openDrawer(GravityCompat.START)
}

/** Adds a contact in the contacts app. */
class AddContactClickListener(private val activity: DialerActivityv2) : View.OnClickListener {
    override fun onClick(v: View) = ContactActions.addContact(activity, null)
}

/** Home buy-Pro card: opens the Pro packages. */
class BuyProClickListener(private val activity: DialerActivityv2, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = activity.startActivity(Intent(activity, JoltProPackages::class.java))
}

/** Drawer items that open a screen of the app. */
class RecordingsClickListener(private val activity: DialerActivityv2, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = openScreen(activity, AudioRecorder::class.java)
}

class SpeedDialClickListener(private val activity: DialerActivityv2, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = openScreen(activity, ManageSpeedDialActivity::class.java)
}

/** Drawer "permissions": the app's system settings page, where its permissions are granted. */
class PermissionsClickListener(private val activity: DialerActivityv2, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.closeDrawer()
        activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName)))
    }
}

/** Drawer "support": the contact-support screen. */
class SupportClickListener(private val activity: DialerActivityv2, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = openScreen(activity, ContactSupport::class.java)
}

/** Drawer "community": the app's community page. */
class CommunityClickListener(private val activity: DialerActivityv2, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.closeDrawer()
        startSafely(activity, Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.community_url))))
    }
}

/** Closes the drawer and opens [screen]. */
internal fun openScreen(activity: DialerActivityv2, screen: Class<*>) {
    activity.closeDrawer()
    activity.startActivity(Intent(activity, screen))
}

/** Starts [intent], or tells the user that no app handles it. */
internal fun startSafely(activity: DialerActivityv2, intent: Intent) {
    try {
        activity.startActivity(intent)
    } catch (e: Exception) {
        AppUtils.showToast(activity, activity.getString(R.string.no_app_found))
    }
}

/** Main tabs show the search bar and bottom bar; other destinations hide them. Also refreshes the filter dot. */
class DestinationChangeListener(private val activity: DialerActivityv2) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: android.os.Bundle?) {
        activity.updateToolbar(destination.id in setOf(R.id.nav_recents, R.id.nav_contacts, R.id.nav_favourites, R.id.nav_keypad))
        activity.refreshFilterDot()
    }
}

/** Once the integrity token provider is ready, requests a token and hands it to the verdict check. */
class IntegrityTokenCallback(private val activity: DialerActivityv2, private val kind: Int) : (StandardIntegrityManager.StandardIntegrityTokenProvider) -> Unit {
    override fun invoke(provider: StandardIntegrityManager.StandardIntegrityTokenProvider) {
        provider.request(StandardIntegrityManager.StandardIntegrityTokenRequest.builder().build())
            .addOnSuccessListener { token -> DialerDialogHandler(activity, 1).invoke(token) }
    }
}

/**
 * The weekly purchase check is done: records when, allows the next check, and on start-up goes on
 * with the remaining start-up work. The drawer's plan block shows the new state.
 */
class PurchaseCheckCallback(private val activity: DialerActivityv2, private val isStartup: Boolean) : (Boolean) -> Unit {
    override fun invoke(purchased: Boolean) {
        activity.runOnUiThread {
            AppUtils.getPreferences(activity).edit().putLong("last_subs_checked", System.currentTimeMillis()).apply()
            activity.purchaseCheckStarted = false
            activity.updateTrialInfo()
            if (isStartup) activity.doOtherThings()
        }
    }
}
