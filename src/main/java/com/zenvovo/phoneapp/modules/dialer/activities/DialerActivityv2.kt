/*
 * Runs the dialer's home screen. On create it checks a stored intro-shown flag. If set, it
 * inflates the layout, the drawer and the notification and promo stubs, then wires bottom
 * navigation, click listeners and observers. If not, it re-enables and opens the first-launch
 * screen. Call-log and contacts content observers and a local broadcast receiver all post to one
 * shared Handler; removing a runnable before re-posting it collapses a burst of changes into one
 * refresh. Startup work chains from initObservers into a weekly subscription check or
 * doOtherThings, and onResume consumes one-shot flags set before the user left for another screen.
 * The timed and traced helpers wrap steps to log or trace their duration.
 */
package com.zenvovo.phoneapp.modules.dialer.activities

import actions.AppUpdateCardClickListener
import app.calllog.MenuClickListener
import actions.SearchClickListener
import adconsent.ConsentFormFailureListener
import analytics.AnalyticsHelper
import callbacks.NotificationPermissionResult
import callbacks.UpdateFlowResult
import calllog.CallLogCache
import clicks.BackupClickListener
import clicks.LogoClickListener
import app.calllog.OptionClickListener
import clicks.SelectionModeObserver
import consent.ConsentFormLoadedListener
import databinding.DialerBinding
import databinding.HomeContentBinding
import databinding.NotificationCardBinding
import databinding.ProBannerBinding
import databinding.PromoCardBinding
import dialer.AddContactClickListener
import app.dialer.listeners.BaseDialerActivity
import dialer.BuyProClickListener
import dialer.CallStatusDialog
import dialer.CommunityClickListener
import app.dialer.listeners.DialerDialogHandler as DefaultDialerDialog
import dialer.DestinationChangeListener
import dialer.OpenDrawerClickListener
import app.dialer.listeners.AnalyticsEvent as EventBuilder
import dialer.IntegrityTokenCallback
import app.dialer.listeners.DialerAlertDialogLambda as NotificationRationaleDialog
import dialer.PermissionDeniedDialog
import dialer.PermissionsClickListener
import app.ui.handlers.ProfileClickListener
import dialer.PurchaseCheckCallback
import dialer.RecordingsClickListener
import dialer.SpeedDialClickListener
import dialer.SupportClickListener
import app.dialer.listeners.DialogActionLambda as UpdateResumeCallback
import app.dialer.util.DialerUtils
import app.ui.sheets.ConfirmDialog
import handlers.ThemesClickListener
import helpers.BackupHelper
import helpers.CallLogHelper
import helpers.ContactsHelper
import helpers.JoltPurchaseHelper
import helpers.LanguageHelper
import helpers.PremiumStatus
import helpers.SimHelper
import icons.AppIcons
import listeners.AccountChooserClickListener
import listeners.BannerActionClickListener
import listeners.BlockedClickListener
import listeners.CallStatusClickListener
import listeners.CloseClickListener
import listeners.DialerSettingsClickListener
import listeners.FaqClickListener
import listeners.GroupsClickListener
import listeners.ManagePurchaseClickListener
import listeners.MoreClickListener
import app.calllog.SwitchClickListener
import crash.CrashReporter
import notifications.NotificationUtil
import notifications.WorkScheduler
import notify.EnableNotificationsClickListener
import tracing.PerformanceTraceFactory
import permissions.RequiredPermissions
import app.ui.events.HomeCardClickListener
import purchase.PurchaseStateObserver
import refresh.ContactsRefresher
import refresh.FavouritesRefresher
import reminders.ReminderHelper
import remote.AdSizes
import app.util.getFirebaseInstance
import startup.StartupTracer
import tabs.TabMenuIds
import taskfailures.IntegrityFailureListener
import tasks.RecentsRefresher
import updates.AppUpdateManagerProvider
import updates.UpdateInfoCallback
import app.util.AppUtils
import utils.MiuiSettings
import viewmodel.CallHistoryRepository
import viewmodel.DialerViewModel

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.provider.CallLog
import android.provider.ContactsContract
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.viewbinding.ViewBindings

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.ump.UserMessagingPlatform
import com.google.android.ump.ConsentInformation
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.elevation.SurfaceColors
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.StandardIntegrityManager
import com.zenvovo.phoneapp.AppClass
import com.zenvovo.phoneapp.background.DailyRefreshAffiliateAds
import com.zenvovo.phoneapp.data.model.CallsFilterKt
import com.zenvovo.phoneapp.data.model.PurchaseFlowState
import com.zenvovo.phoneapp.ui.activities.DownloadFromPlayStoreActivity
import com.zenvovo.phoneapp.ui.activities.FirstLaunchActivity
import com.zenvovo.phoneapp.utils.utilities.DhunUtil
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

import java.util.Calendar

/**
 * Every preference read and write here goes through preferences(), using its inner
 * SharedPreferences directly or its typed accessors such as realDefaultTabId, tabs and
 * callFilterId.
 */
class DialerActivityv2 : BaseDialerActivity() {

    /**
     * Assigned only on the intro-shown path of onCreate, so updateMissedCalls checks isInitialized
     * before touching it; every view getter below depends on it too.
     */
    lateinit var binding       : DialerBinding

    // Injected helpers
    lateinit var backupHelper: BackupHelper
    lateinit var reminderHelper: ReminderHelper
    lateinit var consentInformation: ConsentInformation
    lateinit var analyticsHelper: AnalyticsHelper
    /**
     * Read in onCreate right after super.onCreate, so this lateinit must already be set by then or
     * the access throws.
     */
    lateinit var languageHelper : LanguageHelper
    lateinit var notificationUtil: NotificationUtil
    /**
     * Used only by checkSubscription, which hands it a PurchaseCheckCallback built with the
     * startup flag.
     */
    lateinit var joltPurchaseHelper: JoltPurchaseHelper
    lateinit var contactsHelper: ContactsHelper
    lateinit var callLogHelper: CallLogHelper
    lateinit var simHelper: SimHelper

    // Bindings of the lazily inflated stubs
    var homeContent     : HomeContentBinding? = null
    /**
     * Stays null until initNotificationCard inflates its stub; every use goes through ?., so calls
     * made before inflation simply do nothing.
     */
    var notificationCard: NotificationCardBinding? = null
    /**
     * Filled by setupBuyPro; its root and cardBuyPro are the same card view.
     */
    var promoCard       : PromoCardBinding? = null
    /**
     * Non-null also serves as the guard that stops inflateProBanner from inflating the stub a
     * second time.
     */
    var proBanner       : ProBannerBinding? = null

    // View models
    val homeViewModel: CallHistoryRepository by viewModels()
    /**
     * Holds the selection-mode LiveData, the search query and the contact and call-log reloads
     * used across this activity.
     */
    val navHistoryRepo: DialerViewModel by viewModels()

    // In app update manager
    val appUpdateManager: Lazy<AppUpdateManager> =
        lazy(LazyThreadSafetyMode.NONE, AppUpdateManagerProvider(this, 2))

    // Notification permission
    val activityResultLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), NotificationPermissionResult(this, 5))

    // In app update flow
    val updateFlowLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), UpdateFlowResult(this, 2))

    // ContactsObserver and CallLogObserver
    var callLogObserver  : CallLogObserver? = null
    var contactsObserver : ContactsObserver? = null

    /**
     * Per-instance throttle for the resume-time update check. For example, a resume at 0 s checks,
     * one at 30 s is skipped, and one at 61 s checks again because 61 000 ≥ 60 000 ms.
     */
    var lastAppUpdateCheck = 0L
    /**
     * Set when the user accepts the MIUI dialog and opens its settings; the next onResume clears
     * it and calls requestPermissions once.
     */
    var startUpChecked      = false
    /**
     * Only read and cleared in checkDialerDefault, where it triggers a single reload if the app is
     * then the default dialer.
     */
    var startupChecked      = false
    /**
     * onResume consumes this once to refresh the notification card after returning from another
     * screen.
     */
    var resumeUpdateChecked = false
    /**
     * Once true, checkSubscription ignores further calls for the rest of this instance; nothing
     * shown resets it.
     */
    var purchaseCheckStarted = false

    // Ads
    var adView    : AdView? = null

    // Handlers
    val handler         = Handler()
    /**
     * Shared by the RECENTS_UPDATED broadcast and CallLogObserver, so both sources coalesce into a
     * single pending recents refresh.
     */
    val recentsRunnable: Runnable = RecentsRefresher(this, 3)
    /**
     * Posted only by ContactsObserver; contactsRunnable below is a separate runnable, so observer
     * and broadcast refreshes do not cancel each other.
     */
    val updateRunnable: Runnable = FavouritesRefresher(this, 5)
    val contactsRunnable: Runnable = ContactsRefresher(this, 5)

    // Broadcast receiver
    val uiBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when(intent?.action) {
                "RECENTS_UPDATED" -> {
                    // Debounce: each broadcast cancels the pending run and schedules a new one.
                    // Broadcasts at 0, 100 and 200 ms therefore produce a single refresh at 450
                    // ms.
                    handler.removeCallbacks(recentsRunnable)
                    handler.postDelayed(recentsRunnable, 250L)
                }
                "CONFIGURATION_UPDATED" -> when(intent.getStringExtra("CU_TYPE")) {
                    "CU_TABS"  -> refreshBottomNav()
                    "CU_FONT"  -> recreate()
                    "CU_THEME" -> recreate()
                }
                "CONTACTS_UPDATED" -> {
                    // Uses a 300 ms debounce, longer than the 250 ms the content observers use.
                    handler.removeCallbacks(contactsRunnable)
                    handler.postDelayed(contactsRunnable, 300L)
                }
            }
        }
    }

    // Navigation
    val navController: NavController
        get() = findNavController(2131428508)

    // Views
    val drawerLayout: DrawerLayout
        get() = binding.drawerLayout
    val adViewContainer: FrameLayout
        get() = binding.adViewContainer
    val searchBarCard: MaterialCardView
        get() = binding.searchBar.searchBarCard
    val tvSearch: TextView
        get() = binding.searchBar.tvSearch

    /**
     * Null until a graph is set or when the controller has no current destination; callers compare
     * it with tab IDs and treat null as no match.
     */
    val navSelectedId: Int?
        get() = navController.currentDestination?.id

    /**
     * Runs while the app_icon_migration_2 flag is unset, or on every launch whose intent carries
     * the ACTION extra ICON_REFRESH. DONT_KILL_APP keeps the process alive while component states
     * change.
     */
    fun appIconMigration() {
        val action = intent.getStringExtra("ACTION")
        if (!preferences().inner.getBoolean("app_icon_migration_2", false) || action == "ICON_REFRESH") {
            val packageManager = packageManager
            // Only these two calls are guarded; an exception from the alias loop below propagates
            // to the caller.
            try {
                packageManager.setComponentEnabledSetting(
                    ComponentName(this, FirstLaunchActivity::class.java),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
                packageManager.setComponentEnabledSetting(
                    ComponentName(this, DialerActivityv2::class.java),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Every icon alias marked selected is enabled and every other one disabled. If none is
            // marked selected, all aliases in the list end up disabled.
            for (icon in AppIcons.all(this)) {
                if (icon.selected) {
                    packageManager.setComponentEnabledSetting(
                        ComponentName(this, AppIcons.componentName(this, icon.id)),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
                    continue
                }
                packageManager.setComponentEnabledSetting(
                    ComponentName(this, AppIcons.componentName(this, icon.id)),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
            }
            // The flag is written only after the loop finishes, so a throw inside the loop leaves
            // it unset and the migration runs again on the next launch.
            val editor = preferences().inner.edit()
            editor.putBoolean("app_icon_migration_2", true)
            editor.commit()
            editor.apply()
        }
    }

    /**
     * Stops at the first missing permission and asks for the whole set in one Dexter request.
     * Notification permission is checked only when every required permission is already granted;
     * otherwise it waits for a later call.
     */
    fun requestPermissions() {
        for (perm in RequiredPermissions.ALL) {
            if (!DialerUtils.hasPermission(this, perm)) {
                Dexter.withContext(this)
                    .withPermissions(RequiredPermissions.ALL.toMutableList())
                    .withListener(object : MultiplePermissionsListener {
                        // Skips any custom rationale and goes straight on to the system prompt.
                        override fun onPermissionRationaleShouldBeShown(
                            list: List<PermissionRequest>?,
                            token: PermissionToken?) { token?.continuePermissionRequest() }

                        // Runs after the user answers. The permission list is re-checked one by
                        // one, and a single dialog is shown for the first permission still
                        // missing.
                        override fun onPermissionsChecked(permission_request: MultiplePermissionsReport) {
                            if (!permission_request.areAllPermissionsGranted()) {
                                for (permission in RequiredPermissions.ALL) {
                                    if (!DialerUtils.hasPermission(this@DialerActivityv2, permission)) {
                                        val isAnyPermissionPermanentlyDenied =
                                            permission_request.isAnyPermissionPermanentlyDenied
                                        val title = getString(2132084080)
                                        var positiveText = getString(2132084248)
                                        var negativeText = getString(2132082762)
                                        // When any permission is permanently denied, both button
                                        // labels are swapped and the flag is passed into the
                                        // dialog content.
                                        if (isAnyPermissionPermanentlyDenied) {
                                            positiveText = getString(2132083463)
                                            negativeText = getString(2132083773)
                                        }
                                        // Skips the dialog when the activity is finishing, because
                                        // a window attached to a finishing activity can fail to
                                        // show.
                                        if (!isFinishing) {
                                            val content = PermissionDeniedDialog(
                                                title, positiveText, negativeText,
                                                this@DialerActivityv2, isAnyPermissionPermanentlyDenied)
                                            val builder = MaterialAlertDialogBuilder(this@DialerActivityv2, 2132148732)
                                            builder.setCancelable(false)
                                            content.invoke(builder)
                                            builder.create().show()
                                        }
                                        // Returns after one dialog, so several missing permissions
                                        // never stack dialogs.
                                        return
                                    }
                                }
                                // Reached when the report says not all were granted but every
                                // hasPermission check passes; no dialog is shown and no reload
                                // happens.
                                return
                            }
                            // Reloads happen only after every requested permission has been
                            // granted.
                            navHistoryRepo.reloadContacts()
                            navHistoryRepo.reloadCallLogs()
                        }
                    }).check()
                return
            }
        }
        checkNotificationPermission()
    }

    /**
     * POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions return at
     * once. When a rationale is due, a custom non-cancelable dialog is shown; otherwise the system
     * prompt is launched.
     */
    fun checkNotificationPermission() {
        val sdk = Build.VERSION.SDK_INT
        if (sdk < 33) return
        if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
                val content = NotificationRationaleDialog(this)
                val builder = MaterialAlertDialogBuilder(this, 2132148732)
                builder.setCancelable(false)
                content.invoke(builder)
                builder.create().show()
            } else if (sdk >= 33) {
                activityResultLauncher.launch("android.permission.POST_NOTIFICATIONS")
            }
        }
    }

    /**
     * One-shot prompt. The stored PHONE_NUMBER is cleared before the dialog is shown, so later
     * launches skip it even if this dialog is dismissed or lost.
     */
    fun showPhoneNumberPrompt() {
        val phoneNumber = preferences().inner.getString("PHONE_NUMBER", null)
        if (!phoneNumber.isNullOrEmpty()) {
            val editor = preferences().inner.edit()
            editor.putString("PHONE_NUMBER", null)
            editor.commit()
            editor.apply()
            val content = CallStatusDialog(this, 1)
            val builder = MaterialAlertDialogBuilder(this, 2132148732)
            builder.setCancelable(false)
            content.invoke(builder)
            builder.create().show()
        }
    }

    /**
     * Gated by a remote boolean. With stored integrity data it judges the verdict; without it, it
     * prepares a token provider whose result continues in IntegrityTokenCallback.
     */
    fun checkAppIntegrity() {
        if (!getFirebaseInstance().getBoolean("integrity_check")) return
        AppUtils.log("Existing Integrity Data : " + preferences().integrityData())
        if (preferences().integrityData() != null) {
            val verdict = preferences().integrityData()?.appIntegrity()?.appRecognitionVerdict()
            // && binds tighter than ||, so this reads as empty-or-null, or neither accepted value.
            // For example, PLAY_RECOGNIZED passes, while any other non-empty verdict redirects.
            if (verdict.isNullOrEmpty() || verdict != "PLAY_RECOGNIZED" && verdict != "UNEVALUATED") {
                startActivity(Intent(this, DownloadFromPlayStoreActivity::class.java))
                // finishAffinity closes every activity of this task, so the user stays on the
                // store screen.
                finishAffinity()
            }
            // With stored data no new token is requested, whatever the verdict.
            return
        }
        val integrityManager = IntegrityManagerFactory.createStandard(this)
        val prepTask = integrityManager.prepareIntegrityToken(
            StandardIntegrityManager.PrepareIntegrityTokenRequest.builder()
                .setCloudProjectNumber(CLOUD_PROJECT_NUMBER).build())
        val onPrepared = IntegrityTokenCallback(this, 0)
        // Success goes to the callback, and failure goes to IntegrityFailureListener; neither
        // blocks the UI thread here.
        prepTask.addOnSuccessListener { onPrepared.invoke(it) }
            .addOnFailureListener(IntegrityFailureListener())
    }

    /**
     * Called on every onResume, so the non-cancelable default-dialer dialog returns on each resume
     * until the app holds the role.
     */
    fun checkDialerDefault() {
        // Ask to become the default dialer if needed
        if (!DialerUtils.isDefaultDialer(this)) {
            val content = DefaultDialerDialog(this, 0)
            val builder = MaterialAlertDialogBuilder(this, 2132148732)
            builder.setCancelable(false)
            content.invoke(builder)
            builder.create().show()
        }
        // One-shot follow-up: the flag is cleared whether or not the app is default, so the reload
        // runs at most once per time it is set.
        if (startupChecked) {
            startupChecked = false
            if (DialerUtils.isDefaultDialer(this)) {
                refreshNotificationLayout()
                navHistoryRepo.reloadContacts()
                navHistoryRepo.reloadCallLogs()
            }
        }
    }

    /**
     * Checks only the START drawer, while closeDrawers closes every drawer.
     */
    fun closeDrawer() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawers()
        }
    }

    /**
     * Each step is timed separately and runs in the order shown, so a throw in one step skips all
     * the later ones.
     */
    fun doOtherThings() {
        timed("doOtherThings.appIconMigration") { appIconMigration() }
        timed("doOtherThings.checkInAppUpdate") {
            val now = System.currentTimeMillis()
            // lastCheck lives in the companion object, so the 10-minute (600 000 ms) throttle
            // spans every instance in the process. A recreate for a theme change 2 minutes after a
            // check does not query again.
            if (now - lastCheck >= 600000L) {
                lastCheck = now
                val appUpdateInfoTask = appUpdateManager.value.appUpdateInfo
                val onInfo = UpdateInfoCallback(this, 2)
                appUpdateInfoTask.addOnSuccessListener { onInfo.invoke(it) }
            }
        }
        timed("doOtherThings.checkAppIntegrity") { checkAppIntegrity() }
        timed("doOtherThings.callStatusMigration") { showPhoneNumberPrompt() }
        timed("doOtherThings.listenToTopics") { notificationUtil.listenToTopics() }
        // Uses the action of the intent the activity was started with.
        timed("doOtherThings.handleAction") { handleAction(intent.action) }
    }

    /**
     * Handles the two reminder-notification actions; any other action, including null, only
     * produces the log line.
     */
    fun handleAction(action: String?) {
        AppUtils.log("Intent Action > handleAction $action")

        when (action) {
            "REMINDER_ACTION_CALL" -> {
                AppUtils.logEvent(EventBuilder("NR_ACTION_CALL", 2))
                // The long extra is narrowed to Int to match the notification ID. A missing extra
                // yields 0, and notification 0 is then cancelled.
                val notesId = intent.getLongExtra("NOTES_ID", 0L).toInt()
                DialerUtils.notificationManager(this).cancel(notesId)
                val number  = intent.getStringExtra("PHONE_NUMBER")
                AppUtils.log("Intent Action > Notes ID > $notesId")
                AppUtils.log("Intent Action > Phone Number > $number")
                // A missing number still cancels the notification and logs, but starts no call.
                if (number != null) DialerUtils.placeCall(this, number)
            }
            "REMINDER_ACTION_MESSAGE" -> {
                AppUtils.logEvent(EventBuilder("NR_ACTION_MESSAGE", 2))
                val notesId = intent.getLongExtra("NOTES_ID", 0L).toInt()
                DialerUtils.notificationManager(this).cancel(notesId)
                val number  = intent.getStringExtra("PHONE_NUMBER")
                AppUtils.log("Intent Action > Notes ID > $notesId")
                AppUtils.log("Intent Action > Phone Number > $number")
                // Mirrors the call branch, differing only in the event name and in opening the SMS
                // app.
                if (number != null) DialerUtils.openSmsApp(this, number)
            }
        }
    }

    /**
     * Creates both observers, registers each only when its permission is held, then starts either
     * the weekly subscription check or the remaining startup steps.
     */
    fun initObservers() {
        timed("initObservers.createObservers") {
            // Each observer gets a main-looper Handler, so its onChange runs on the main thread
            // and can post straight to the shared handler.
            contactsObserver = ContactsObserver(Handler())
            callLogObserver  = CallLogObserver(Handler())
        }
        timed("initObservers.registerRecent") {
            try {
                val observer = callLogObserver
                if (observer != null && DialerUtils.hasPermission(this, "android.permission.WRITE_CALL_LOG")) {
                    // notifyForDescendants is true, so changes to single call rows under the URI
                    // also fire the observer.
                    contentResolver?.registerContentObserver(CallLog.Calls.CONTENT_URI, true, observer)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        timed("initObservers.registerFavourites") {
            try {
                val observer = contactsObserver
                if (observer != null && DialerUtils.hasPermission(this, "android.permission.READ_CONTACTS")) {
                    // Contacts changes fire ContactsObserver only when READ_CONTACTS is held at
                    // this moment; granting it later does not register the observer.
                    contentResolver?.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, observer)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Subscriptions are re-checked once a week
        val nextCheck = Calendar.getInstance()
        // A missing key yields 0, so the next-check time lands in 1970 plus 7 days and the check
        // runs on the first launch.
        nextCheck.timeInMillis = preferences().inner.getLong("last_subs_checked", 0L)
        nextCheck.add(Calendar.HOUR_OF_DAY, 168)
        // Example: last checked 8 days ago gives a next-check time 1 day in the past, so the check
        // runs; 3 days ago skips it and runs doOtherThings.
        if (nextCheck.timeInMillis <= System.currentTimeMillis()) {
            checkSubscription(true)
        } else {
            doOtherThings()
        }
    }

    /**
     * ViewStub.inflate works only once, because the stub removes itself from its parent, so the
     * null check prevents a second inflate from throwing.
     */
    fun inflateProBanner() {
        if (proBanner != null) return
        val banner = ProBannerBinding.bind(binding.stubBanner.inflate())
        proBanner = banner
        banner.btnAction.setOnClickListener(BannerActionClickListener(this, 1))
    }

    /**
     * The AdView is created and added once per instance, with its unit ID from remote config.
     * Every call issues a fresh load request.
     */
    fun loadAds() {
        if (PremiumStatus.isAdsEnabled()) {
            if (adView == null) {
                adView = AdView(this).apply {
                    adUnitId = getFirebaseInstance().getString("banner_for_home_screen")
                }
                adViewContainer.removeAllViews()
                adViewContainer.addView(adView)
                val adSize = AdSizes.bannerSize(this)
                // Size and unit ID are both set before loadAd, which the ads library requires
                // before it loads.
                adView?.setAdSize(adSize)
            }
            try {
                val adRequest = AdRequest.Builder().build()
                adView?.loadAd(adRequest)
                AppUtils.show(adViewContainer)
            } catch (e: Exception) {
                CrashReporter.getInstance().report(e, "BannerLoadingError")
            }
        } else {
            // Only the container is hidden; an existing AdView stays attached.
            AppUtils.hide(adViewContainer)
        }
    }

    //==============================================================================================
    // DRAWER MENU
    //==============================================================================================
    fun inflateDrawerMenu() {
        // A ViewStub loses its parent once inflated, so a non-null parent means the drawer has not
        // been inflated yet and repeat calls do nothing.
        val stub = binding.stubDrawerMenu
        if (stub.parent != null) {
            val view = stub.inflate()
            val tvGoPro: TextView = requireChild(view, 2131427501)
            val tvProMember: TextView = requireChild(view, 2131427502)
            // The lookups whose results are discarded only assert that the view exists;
            // requireChild throws if it is missing.
            requireChild<TextView>(view, 2131427504)
            val tvVersion: TextView = requireChild(view, 2131427507)
            val ivLogo: ImageView = requireChild(view, 2131427564)
            val menuCallStatus: LinearLayout = requireChild(view, 2131427634)
            val ivCallStatusNew: ImageView = requireChild(view, 2131427636)
            val menuPermissions: LinearLayout = requireChild(view, 2131427741)
            val menuDialerSettings: LinearLayout = requireChild(view, 2131427808)
            val tvPlanPrice: TextView = requireChild(view, 2131427975)
            val ivShare: ImageView = requireChild(view, 2131428041)
            val tvPlanTitle: TextView = requireChild(view, 2131428094)
            val cardPro: MaterialCardView = requireChild(view, 2131428095)
            val ivProfile: ImageView = requireChild(view, 2131428276)
            val menuBlocked: LinearLayout = requireChild(view, 2131428382)
            val menuManagePurchase: LinearLayout = requireChild(view, 2131428385)
            val menuRecordings: LinearLayout = requireChild(view, 2131428545)
            val menuThemes: LinearLayout = requireChild(view, 2131428596)
            val menuSupport: LinearLayout = requireChild(view, 2131428642)
            val menuReferral: LinearLayout = requireChild(view, 2131428691)
            val menuCommunity: LinearLayout = requireChild(view, 2131428840)
            val menuSpeedDial: LinearLayout = requireChild(view, 2131428848)
            val menuBackup: LinearLayout = requireChild(view, 2131428852)
            requireChild<TextView>(view, 2131428985)
            requireChild<ImageView>(view, 2131429032)
            val cardAppUpdate: MaterialCardView = requireChild(view, 2131429077)
            val cardRateApp: MaterialCardView = requireChild(view, 2131429130)
            val menuFaq: LinearLayout = requireChild(view, 2131429173)
            val ivClose: ImageView = requireChild(view, 2131429185)
            // The arguments are positional and must follow the binding constructor's order.
            // Casting the root to ScrollView fails if the layout root changes type.
            homeContent = HomeContentBinding(
                view as ScrollView, tvGoPro, tvProMember, tvVersion, ivLogo, menuCallStatus,
                ivCallStatusNew, menuPermissions, menuDialerSettings, tvPlanPrice, ivShare,
                tvPlanTitle, cardPro, ivProfile, menuBlocked, menuManagePurchase, menuRecordings,
                menuThemes, menuSupport, menuReferral, menuCommunity, menuSpeedDial, menuBackup,
                cardAppUpdate, cardRateApp, menuFaq, ivClose
            )
        }
    }

    fun loadConsentForm() {
        try {
            // Only a synchronous throw is caught here; load results arrive through the loaded and
            // failure listeners.
            UserMessagingPlatform.loadConsentForm(this, ConsentFormLoadedListener(this), ConsentFormFailureListener())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Follows the same stub-parent guard as the drawer. The two discarded lookups only assert
     * presence, and the root must be a MaterialCardView.
     */
    fun initNotificationCard() {
        val stub = binding.stubNotification
        if (stub.parent != null) {
            val view = stub.inflate()
            val button: MaterialButton = requireChild(view, 2131427482)
            requireChild<TextView>(view, 2131427773)
            val card = view as MaterialCardView
            requireChild<TextView>(view, 2131429040)
            notificationCard = NotificationCardBinding(card, button)
        }
    }

    /**
     * On MIUI, unless the app instance exists and MI_PERMISSION_OPND is true, a non-cancelable
     * dialog is shown and permissions wait for the next resume. Otherwise permissions are
     * requested now, but only when the app is the default dialer.
     */
    fun checkMiPermission() {
        if (AppUtils.isMiuiDevice()) {
            val app = AppClass.instance
            if (app == null || !AppUtils.getPreferences(app).getBoolean("MI_PERMISSION_OPND", false)) {
                ConfirmDialog().apply {
                    title       = this@DialerActivityv2.getString(2132084673)
                    description = this@DialerActivityv2.getString(2132083990)
                    iconRes     = 2131231524
                    message     = this@DialerActivityv2.getString(2132082762)
                    negativeText = this@DialerActivityv2.getString(2132082979)
                    tipText     = "MIPermissionDialog"
                    listener    = object : ConfirmDialog.ConfirmListener {
                        override fun onNegativeClickedClicked() {
                            // Declining closes the whole task, so the app does not continue
                            // without this setting.
                            finishAffinity()
                        }
                        override fun onPositiveClicked() {
                            // Sets the flag that lets onResume call requestPermissions after the
                            // user returns from the MIUI settings screen.
                            startUpChecked = true
                            MiuiSettings.open(this@DialerActivityv2)
                        }
                    }
                    cancelable = false
                }.show(supportFragmentManager, "mi_dialog")
                return
            }
        }
        if (DialerUtils.isDefaultDialer(this)) {
            requestPermissions()
        }
    }

    fun updateMissedCalls() {
        if (::binding.isInitialized) {
            // Counts cached calls of type 3. A null result counts as 0, which hides the badge.
            val missedCallCount = CallLogCache.get(this).calls.ofType(3)?.size ?: 0
            val badge = binding.navView.getOrCreateBadge(2131428511)
            // The badge is hidden at zero and shows the count otherwise; for example, 4 such calls
            // show 4.
            badge.isVisible = missedCallCount > 0
            badge.number = missedCallCount
        }
    }

    fun resetSearch() {
        // Clears the query with true as the flag before leaving the search destination.
        navHistoryRepo.setSearchQuery("", true)
        navController.navigateUp()
    }

    /**
     * Rebuilds the menu from the enabled tabs and re-inflates the navigation graph with the
     * default tab as its start destination. realDefaultTabId must match both a graph destination
     * and a menu item ID. Called from onCreate and on CU_TABS broadcasts.
     */
    fun refreshBottomNav() {
        val realDefaultTabId = timed("refreshBottomNav.realDefaultTabId") { preferences().realDefaultTabId() }
        val navView = binding.navView
        val prefs = preferences()
        // Uses TAB_STYLE when it is stored, otherwise the default style from preferences.
        navView.labelVisibilityMode = prefs.inner.getInt("TAB_STYLE", prefs.defaultTabStyle)
        val menu = navView.menu
        // The menu is cleared first, so disabled tabs vanish and reordered tabs follow the stored
        // order.
        menu.clear()
        for (tab in preferences().tabs()) {
            if (tab.isEnabled) {
                menu.add(0, TabMenuIds.itemIdFor(tab.tabKey), 0, getString(tab.titleRes())).setIcon(tab.iconRes())
            }
        }
        timed("refreshBottomNav.graphSetup") {
            val appNavGraph = navController.navInflater.inflate(2131886080)
            appNavGraph.setStartDestination(realDefaultTabId)
            // setGraph replaces the graph and back stack, so any previous destination is dropped
            // before navigating to the default tab.
            navController.setGraph(appNavGraph, null)
            navController.navigate(realDefaultTabId, null, null)
            binding.navView.selectedItemId = realDefaultTabId
        }
    }

    fun refreshFilterDot() {
        val filterDot = binding.searchBar.filterDot
        val selected = navSelectedId
        // The dot shows only on the one compared tab while callFilterId is not -1; a null
        // selection hides it.
        AppUtils.beVisibleIf(filterDot, selected != null && selected == 2131428511 && preferences().callFilterId() != -1)
    }

    /**
     * Hides the card when the app is not the default dialer. On API 33 and above it shows the card
     * only while notification permission is missing; below 33 it leaves visibility unchanged.
     */
    fun refreshNotificationLayout() {
        if (!DialerUtils.isDefaultDialer(this)) {
            notificationCard?.root?.let { AppUtils.hide(it) }
            return
        }
        if (Build.VERSION.SDK_INT >= 33) {
            notificationCard?.root?.let {
                AppUtils.beVisibleIf(it, !AppUtils.isGranted(this, "android.permission.POST_NOTIFICATIONS"))
            }
        }
    }

    /**
     * Inflates the promo card once, then chooses between the promo and the banner ad.
     */
    fun setupBuyPro() {
        val stub = binding.stubBuyPro
        if (stub.parent != null) {
            val view = stub.inflate()
            val card = view as MaterialCardView
            val btnDismiss: TextView = requireChild(view, 2131427910)
            val cbDontShowAgain: AppCompatCheckBox = requireChild(view, 2131427918)
            val btnBuyPro: TextView = requireChild(view, 2131428110)
            promoCard = PromoCardBinding(card, card, btnDismiss, cbDontShowAgain, btnBuyPro)
        }
        val prefs = preferences()
        // The key carries the formatted current date, so a value stored for one day stops applying
        // on the next. A missing key defaults to showing the promo.
        val dateKey = "can_show_pro_home_" + AppUtils.formatDate(System.currentTimeMillis(), "dd MMM yyyy")
        val isPromoAllowed = prefs.inner.getBoolean(dateKey, true)
        val dontShowAgain = preferences().inner.getBoolean("dont_show_this_again", false)
        // All four must hold. A trial-eligible non-pro user who has not ticked the opt-out sees
        // the card, while a pro user falls through to loadAds.
        val shouldShow = isPromoAllowed && PremiumStatus.isTrialEligible() && !PremiumStatus.isPro() && !dontShowAgain
        promoCard?.cardBuyPro?.let { AppUtils.beVisibleIf(it, shouldShow) }

        if (shouldShow) {
            promoCard?.btnBuyPro?.setOnClickListener(BuyProClickListener(this, 0))
            promoCard?.btnDismiss?.setOnClickListener(HomeCardClickListener(this, 2))
        } else {
            // loadAds still checks isAdsEnabled, so this can end with the ad container hidden too.
            loadAds()
        }
    }

    /**
     * Only the first call per instance reaches the purchase helper; isStartup is passed through to
     * the callback.
     */
    fun checkSubscription(isStartup: Boolean) {
        if (purchaseCheckStarted) return
        purchaseCheckStarted = true
        joltPurchaseHelper.checkPurchases(PurchaseCheckCallback(this, isStartup))
    }

    fun updateToolbar(show: Boolean) {
        // This equals selectionMode.value == true; null counts as off.
        val selectionMode = navHistoryRepo.selectionMode.value != null && navHistoryRepo.selectionMode.value == true
        AppUtils.log("isSelectionModeEnabled : $selectionMode")
        val addContacts = binding.addContacts
        // Selection mode always hides add-contacts and search. Otherwise add-contacts appears only
        // on one tab, and search follows show.
        if (selectionMode) {
            AppUtils.hide(addContacts)
            AppUtils.hide(searchBarCard)
        } else {
            AppUtils.beVisibleIf(addContacts, navSelectedId == 2131428502)
            AppUtils.beVisibleIf(searchBarCard, show)
        }
        val navView = binding.navView
        val container = binding.container
        val transition = Slide()
        // Showing slides in over 200 ms and hiding over 50 ms; only navView is targeted inside the
        // container.
        transition.duration = if (show) 200L else 50L
        transition.addTarget(navView)
        TransitionManager.beginDelayedTransition(container, transition)
        navView.visibility = if (!show) View.GONE else View.VISIBLE
        // One tab always gets SURFACE_3, whatever show is; otherwise the colour depends on show.
        window.navigationBarColor = when {
            navSelectedId == 2131427852 -> SurfaceColors.SURFACE_3.getColor(this)
            show -> SurfaceColors.SURFACE_2.getColor(this)
            else -> AppUtils.defaultNavColor(this)
        }
        // Locking closed while the nav is hidden stops the drawer from being swiped open.
        drawerLayout.setDrawerLockMode(
            if (!show) DrawerLayout.LOCK_MODE_LOCKED_CLOSED
            else DrawerLayout.LOCK_MODE_UNLOCKED
        )
    }

    override fun onSupportNavigateUp(): Boolean {
        // The controller handles up navigation first; super is used only when it has nothing to
        // pop.
        return navController.navigateUp() || super.onSupportNavigateUp()
    }

    /**
     * The MIUI check runs last because it may show a dialog or start a permission request.
     */
    fun updateSomeData() {
        timed("updateSomeData.updateTrialInfo") { updateTrialInfo() }
        timed("updateSomeData.dailyRefreshCustomCategory") { DhunUtil.scheduleRefreshWork(this) }
        timed("updateSomeData.scheduleBackupWorker") { backupHelper.scheduleBackupWorker() }
        timed("updateSomeData.miPermissionCheck") { checkMiPermission() }
    }

    fun updateTrialInfo() {
        // The ads-free title is used only for a non-trial-eligible ads-free plan; every other plan
        // gets the other title.
        if (PremiumStatus.currentPlan().type == "TYPE_ADS_FREE" && !PremiumStatus.isTrialEligible()) {
            homeContent?.tvPlanTitle?.text = getString(2132082754)
        } else {
            homeContent?.tvPlanTitle?.text = getString(2132083655)
        }
        // Every field is reached through homeContent?, so nothing changes before the drawer is
        // inflated. onCreate inflates it before calling updateSomeData.
        homeContent?.cardPro?.let { AppUtils.beVisibleIf(it, !PremiumStatus.isPro()) }
        homeContent?.menuReferral?.let {
            AppUtils.beVisibleIf(it, !PremiumStatus.isPro() && getFirebaseInstance().getBoolean("referral_enabled"))
        }
        // Trial-eligible users see the trial text; others see a string formatted with the offer
        // price.
        homeContent?.tvPlanPrice?.text =
            if (PremiumStatus.isTrialEligible()) getString(2132083545)
            else getString(2132083546, PremiumStatus.offerPrice())
        homeContent?.tvGoPro?.let { AppUtils.beVisibleIf(it, !PremiumStatus.isPro()) }
        homeContent?.tvProMember?.let { AppUtils.beVisibleIf(it, PremiumStatus.isPro()) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // The splash screen must be installed before super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)

        // Language preferences
        languageHelper.applyLanguage(languageHelper.currentLanguage(), true)

        val app = AppClass.instance
        // A null app instance or a missing flag sends the user to the first-launch path at the end
        // of this method.
        if (app != null && AppUtils.getPreferences(app).getBoolean("INTRO_SHOWN", false)) {
            traced("JT_DialerActivityInflateLayout") {
                binding = DialerBinding.inflate(layoutInflater)
                setContentView(binding.root)
            }

            traced("JT_initObservers") { initObservers() }

            // The delayed post runs only while both companion flags are false. sWarm is set first,
            // so later creations in the same process skip it.
            if (!sInitialized && !sWarm) {
                sWarm = true
                binding.root.postDelayed(com.facebook.login.e_2(this, 1), 700L)
            }

            // The stubs must be inflated before the tint and click-listener steps, since those
            // read homeContent and notificationCard.
            traced("JT_StubLoading") {
                inflateDrawerMenu()
                initNotificationCard()
            }

            traced("JT_tintToLightColor") {
                AppUtils.tintToLightColor(searchBarCard)
                homeContent?.cardAppUpdate?.let { AppUtils.tintToLightColor(it) }
                homeContent?.cardPro?.let { AppUtils.tintToLightColor(it) }
                homeContent?.cardRateApp?.let { AppUtils.tintToLightColor(it) }
            }

            traced("JT_NavController") {
                val navView = binding.navView
                val controller = navController
                // Nav wiring is set up before refreshBottomNav sets the graph, and the listener
                // stays attached across later graph changes.
                navView.setupWithNavController(controller)
                controller.addOnDestinationChangedListener(DestinationChangeListener(this))
            }

            traced("JT_BottomNav") { refreshBottomNav() }

            traced("JT_clickListener") {
                homeContent?.menuRecordings?.setOnClickListener(RecordingsClickListener(this, 0))
                // Visible only when is_user_purchased holds a non-empty string; a null app
                // instance or a missing value hides it.
                homeContent?.menuManagePurchase?.let {
                    val purchaseApp = AppClass.instance
                    var purchased = ""
                    if (purchaseApp != null) {
                        val stored = AppUtils.getPreferences(purchaseApp).getString("is_user_purchased", "")
                        if (stored != null) purchased = stored
                    }
                    AppUtils.beVisibleIf(it, purchased.length > 0)
                }
                homeContent?.menuManagePurchase?.setOnClickListener(ManagePurchaseClickListener(this, 2))
                binding.searchBar.groups.setOnClickListener(GroupsClickListener(this, 1))
                binding.searchBar.accountChooser.setOnClickListener(AccountChooserClickListener(this, 1))
                binding.addContacts.setOnClickListener(AddContactClickListener(this))
                notificationCard?.btnEnableNotification?.setOnClickListener(EnableNotificationsClickListener(this, 2))
                homeContent?.menuCallStatus?.setOnClickListener(CallStatusClickListener(this, 1))
                homeContent?.ivCallStatusNew?.let {
                    AppUtils.beVisibleIf(it, preferences().inner.getBoolean("show_new_on_call_status", true))
                }
                homeContent?.ivProfile?.setOnClickListener(ProfileClickListener(this, 1))
                homeContent?.ivLogo?.setOnClickListener(LogoClickListener(this, 1))
                homeContent?.ivShare?.setOnClickListener(SwitchClickListener(this, 3))
                homeContent?.ivClose?.setOnClickListener(CloseClickListener(this, 1))
                homeContent?.menuThemes?.setOnClickListener(ThemesClickListener(this, 3))
                binding.searchBar.more.setOnClickListener(MoreClickListener(this, 1))
                tvSearch.setOnClickListener(SearchClickListener(this, 2))
                binding.searchBar.menu.setOnClickListener(OpenDrawerClickListener(this))
                homeContent?.menuDialerSettings?.setOnClickListener(DialerSettingsClickListener(this, 1))
                homeContent?.menuSpeedDial?.setOnClickListener(SpeedDialClickListener(this, 0))
                homeContent?.menuBlocked?.setOnClickListener(BlockedClickListener(this, 1))
                homeContent?.menuFaq?.setOnClickListener(FaqClickListener(this, 1))
                homeContent?.menuPermissions?.setOnClickListener(PermissionsClickListener(this, 0))
                homeContent?.menuSupport?.setOnClickListener(SupportClickListener(this, 0))
                homeContent?.menuCommunity?.setOnClickListener(CommunityClickListener(this, 0))
                homeContent?.cardAppUpdate?.setOnClickListener(AppUpdateCardClickListener(this, 2))
                homeContent?.menuBackup?.setOnClickListener(BackupClickListener(this, 3))
                homeContent?.cardPro?.setOnClickListener(MenuClickListener(this, 4))
                homeContent?.menuReferral?.setOnClickListener(OptionClickListener(this, 4))
            }

            traced("JT_otherStuff") {
                homeContent?.tvVersion?.text = "v9.9.3"
                val selectionObserver = SelectionModeObserver(this, 1)
                // Observing with this as owner ties the subscription to the activity lifecycle, so
                // it ends on destroy.
                navHistoryRepo.selectionMode.observe(this) { selectionObserver.invoke(it) }

                // These blocks repeat what timed does inline, logging each duration even when the
                // step throws.
                val updateStart = SystemClock.elapsedRealtime()
                try {
                    updateSomeData()
                } finally {
                    AppUtils.log("WARM_START onCreate.updateSomeData took "
                            + (SystemClock.elapsedRealtime() - updateStart) + "ms")
                }
                val notificationStart = SystemClock.elapsedRealtime()
                try {
                    refreshNotificationLayout()
                } finally {
                    AppUtils.log("WARM_START onCreate.refreshNotificationLayout took "
                            + (SystemClock.elapsedRealtime() - notificationStart) + "ms")
                }
                // A missing or non-positive timestamp schedules a one-time refresh under a fixed
                // unique work name.
                if (preferences().inner.getLong("ads_last_refreshed_at", 0L) <= 0L) {
                    WorkScheduler.enqueueOnce(DailyRefreshAffiliateAds::class.java, "manual_refresh_ads")
                }
                val proCardStart = SystemClock.elapsedRealtime()
                try {
                    setupBuyPro()
                } finally {
                    AppUtils.log("WARM_START onCreate.refreshProCard took "
                            + (SystemClock.elapsedRealtime() - proCardStart) + "ms")
                }
            }

            // The order of back handling is: close the drawer, leave selection mode on the four
            // main tabs, return to the default tab, then finish. From a non-default tab the first
            // back goes to the default tab and the second finishes.
            onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawers()
                        return
                    }
                    // Leaving selection mode on the main tabs takes priority
                    val selected = navSelectedId
                    if (selected == 2131428511 || selected == 2131428510
                        || selected == 2131428502 || selected == 2131428504) {
                        // Selection mode is cleared only on those four tabs; elsewhere back skips
                        // this step.
                        if (navHistoryRepo.selectionMode.value == true) {
                            navHistoryRepo.selectionMode.value = false
                            return
                        }
                    }
                    val defaultTab = preferences().realDefaultTabId()
                    val current = navSelectedId
                    // A null current destination counts as not on the default tab, so back
                    // navigates to it.
                    if (current == null || defaultTab != current) {
                        navController.navigate(defaultTab, null, null)
                        return
                    }
                    val defaultTabAgain = preferences().realDefaultTabId()
                    val currentAgain = navSelectedId
                    if (currentAgain == null || defaultTabAgain != currentAgain) {
                        // Disabling this callback before re-dispatching passes the press to the
                        // next callback or the default handling, instead of calling this one
                        // again.
                        isEnabled = false
                        onBackPressedDispatcher.onBackPressed()
                        return
                    }
                    finish()
                }
            })
            val purchaseObserver = PurchaseStateObserver(this, 2)
            // Registered last, and only on the intro-shown path.
            homeViewModel.homeState.observe(this) { purchaseObserver.invoke(it) }
            return
        }
        // The component is re-enabled before it is started; a failure here is printed and the
        // start is still attempted.
        try {
            packageManager.setComponentEnabledSetting(
                ComponentName(this, FirstLaunchActivity::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        startActivity(Intent(this, FirstLaunchActivity::class.java))
        // Clears the task, so back from the first-launch screen does not return here.
        finishAffinity()
    }

    override fun onDestroy() {
        // Resets the saved call filter to the first filter's ID on each destroy, so a chosen
        // filter does not outlive this instance. first() throws if the filter list is empty.
        val selected  = CallsFilterKt.getCallFilters().first().id
        val editor = preferences().inner.edit()
        editor.putInt("FILTER_CALLS", selected)
        editor.commit()
        editor.apply()
        callLogObserver?.let { contentResolver?.unregisterContentObserver(it) }
        contactsObserver?.let { contentResolver?.unregisterContentObserver(it) }
        // Drops every pending refresh runnable, so none runs against a destroyed activity.
        handler.removeCallbacksAndMessages(null)
        AppUtils.getBroadcastManager(this).unregisterReceiver(uiBroadcastReceiver)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Only the new intent's action is passed; handleAction still reads its extras from the
        // activity's intent property.
        handleAction(intent?.action)
    }

    /**
     * Order: the default-dialer check, the one-shot flags, the throttled update resume, the
     * missed-call badge, then a possible subscription re-check.
     */
    override fun onResume() {
        super.onResume()

        timed("onResume.checkDialer") { checkDialerDefault() }
        if (startUpChecked) {
            startUpChecked = false
            requestPermissions()
        }
        if (resumeUpdateChecked) {
            resumeUpdateChecked = false
            timed("onResume.refreshNotificationLayout") { refreshNotificationLayout() }
        }
        timed("onResume.maybeResumeInAppUpdate") {
            val now = System.currentTimeMillis()
            if (now - lastAppUpdateCheck >= 60000L) {
                lastAppUpdateCheck = now
                val onInfo = UpdateResumeCallback(this, 0)
                appUpdateManager.value.appUpdateInfo.addOnSuccessListener { onInfo.invoke(it) }
            }
        }
        timed("onResume.missedCallsUI") { updateMissedCalls() }

        val state = homeViewModel.homeState
        // A pending or in-progress purchase starts a check only if none has started yet in this
        // instance, because checkSubscription is guarded.
        if (state.value == PurchaseFlowState.PENDING || state.value == PurchaseFlowState.IN_PROGRESS) {
            checkSubscription(false)
        }
    }

    override fun onStart() {
        super.onStart()

        val filter = IntentFilter().apply {
            addAction("CONFIGURATION_UPDATED")
            addAction("CONTACTS_UPDATED")
            addAction("RECENTS_UPDATED")
        }
        // Pairs with the receiver declared above, whose actions must match these three filter
        // entries.
        AppUtils.getBroadcastManager(this).registerReceiver(uiBroadcastReceiver, filter)
    }

    override fun onStop() {
        super.onStop()

        // Dropping the cache when hidden means the next badge update in onResume reads the cache
        // again through CallLogCache.get.
        CallLogCache.clear(this)
    }

    // Logs how long a startup step took, also when it fails
    private inline fun <T> timed(label: String, block: () -> T): T {
        val start = SystemClock.elapsedRealtime()
        try {
            return block()
        } finally {
            AppUtils.log("WARM_START $label took ${SystemClock.elapsedRealtime() - start}ms")
        }
    }

    // Wraps a startup step in a Firebase performance trace and a system trace section
    private inline fun <T> traced(name: String, block: () -> T): T {
        // The performance trace and system trace section are both closed in finally, so a throw
        // inside the block leaves neither open.
        StartupTracer.markStep()
        val trace = PerformanceTraceFactory.create(name)
        trace.start()
        android.os.Trace.beginSection(name)
        try {
            return block()
        } finally {
            trace.stop()
            android.os.Trace.endSection()
        }
    }

    /**
     * deliverSelfNotifications returns true, so contacts changes made by this app also fire
     * onChange. Each change re-arms a 250 ms debounce on the shared handler.
     */
    inner class ContactsObserver(handler: Handler) : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)

            this@DialerActivityv2.handler.removeCallbacks(updateRunnable)
            this@DialerActivityv2.handler.postDelayed(updateRunnable, 250L)
        }
        override fun deliverSelfNotifications(): Boolean { return true }
    }

    /**
     * Shares recentsRunnable with the RECENTS_UPDATED broadcast, so a call-log change and a
     * broadcast within the same window lead to one refresh.
     */
    inner class CallLogObserver(handler: Handler) : ContentObserver(handler) {
        override fun onChange(selfChange : Boolean) {
            super.onChange(selfChange)

            this@DialerActivityv2.handler.removeCallbacks(recentsRunnable)
            this@DialerActivityv2.handler.postDelayed(recentsRunnable, 250L)
        }
        override fun deliverSelfNotifications() = true
    }

    /**
     * Sends a Play Integrity token to the verdict server, stores the app-recognition verdict it
     * returns and runs the integrity check again with it.
     */
    class DialerIntegrityTokenLoader(
        private val activity: DialerActivityv2,
        private val token: StandardIntegrityManager.StandardIntegrityToken,
        private val previous: String?,
    ) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
        /**
         * Sends the raw token string to the verdict server, writes the result with apply, then
         * runs the integrity check again on the activity.
         */
        override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
            val verdict = verdict.IntegrityVerdictServer.appRecognitionVerdict(token.token())
            activity.preferences().inner.edit().putString("integrity_verdict", verdict).apply()
            activity.checkAppIntegrity()
        }
    }

    companion object {
        @JvmField @Volatile var sInitialized = false
        // Set once the warm-up task has been scheduled
        @JvmField @Volatile var sWarm = false
        /**
         * Process-wide timestamp for the 10-minute update check in doOtherThings; it starts at 0,
         * so the first check always runs.
         */
        @JvmField @Volatile var lastCheck: Long = 0

        // Google Cloud project number used for Play Integrity requests
        private const val CLOUD_PROJECT_NUMBER = 0L

        /**
         * Starts an IMMEDIATE update through the activity's result launcher. The Boolean it
         * returns is ignored; only a thrown exception matters, and that opens the store page for
         * this package after a toast.
         */
        @JvmStatic
        fun runBlockingAppUpdate(updateInfo: AppUpdateInfo, activity: DialerActivityv2) {
            val result: Result<Boolean> = try {
                Result.success(
                    activity.appUpdateManager.value.startUpdateFlowForResult(
                        updateInfo,
                        activity.updateFlowLauncher,
                        AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE)
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
                Result.failure(e)
            }
            if (result.exceptionOrNull() != null) {
                AppUtils.showToast(activity, activity.getString(2132084089))
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + activity.packageName)
                    )
                )
            }
        }

        // Same lookup as a generated view binding: a missing view is a layout error
        private fun <T : View> requireChild(root: View, id: Int): T =
            ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
