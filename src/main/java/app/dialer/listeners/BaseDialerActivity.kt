package app.dialer.listeners

import android.os.Bundle
import androidx.activity.viewModels
import androidx.drawerlayout.widget.DrawerLayout
import app.di.GeneratedApplication
import app.di.SingletonComponent
import app.util.AppUtils
import backup.GoogleDriveHelper
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import databinding.PromoCardBinding
import viewmodel.CallScreenViewModel

/**
 * Base of the main screen (Hilt's generated-base role): injects DialerActivityv2's helpers before
 * the activity is created, and supplies the members its listeners call.
 */
abstract class BaseDialerActivity : base.ContextHolder() {
    private var injected = false
    private val preferences by lazy { JoltPreference(this) }
    val googleDriveHelper by lazy { GoogleDriveHelper(this) }
    private val screenViewModel by viewModels<CallScreenViewModel>()
    private val main: DialerActivityv2
        get() = this as DialerActivityv2

    /** The settings (same store as preferences()). */
    val prefs: JoltPreference
        get() = preferences

    /** The home buy-Pro card, once inflated. */
    val buyCardBinding: PromoCardBinding?
        get() = main.promoCard

    val recentListHandler by lazy { RecentListHandler(main) }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (!injected) {
            injected = true
            ((application as GeneratedApplication).generatedComponent() as SingletonComponent)
                .injectDialerActivityv2(this as DialerActivityv2)
        }
        super.onCreate(savedInstanceState)
    }

    fun preferences(): JoltPreference = preferences

    /** Gets the main screen ready to open another screen: the drawer closes. */
    fun prepareNavigation() {
        findViewById<DrawerLayout?>(R.id.drawerLayout)?.closeDrawers()
    }

    /** Signs in to Google for Drive; the result is recorded by the Drive helper. */
    suspend fun signInToDrive() {
        googleDriveHelper.signIn(this, true) { ok, _ -> AppUtils.log("Drive sign-in: $ok") }
    }

    /** Gets the main screen ready to open the voicemail settings (as for any other screen). */
    fun prepareVoicemail() = prepareNavigation()

    /** The in-call screen state shared with the call screens hosted here. */
    fun callScreenViewModel(): CallScreenViewModel = screenViewModel

    /** Shows or hides the main screen's search bar and bottom bar. */
    fun updateVisibility(visible: Boolean) = main.updateToolbar(visible)

    /** The dialer action button opens the keypad. */
    fun onDialerActionClick() = main.navController.navigate(R.id.nav_keypad)

    /** The buy-Pro card was dismissed: the home screen shows what replaces it (the banner ad). */
    fun onBuyCardDismissed() = main.setupBuyPro()

    /** The notification permission was answered: the notification card follows it. */
    fun handlePermissionResult() = main.refreshNotificationLayout()

    fun showConsentForm() = main.loadConsentForm()

    /** Consent was given or refused: ads may load as the answer allows. */
    fun onConsentChecked() = main.loadAds()
}
