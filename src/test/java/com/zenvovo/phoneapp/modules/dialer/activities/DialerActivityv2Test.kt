package com.zenvovo.phoneapp.modules.dialer.activities

import android.app.Activity
import android.Manifest.permission.POST_NOTIFICATIONS
import android.Manifest.permission.READ_CALL_LOG
import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.WRITE_CALL_LOG
import android.app.Notification
import android.app.NotificationManager
import android.app.role.RoleManager
import android.content.ComponentName
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.pm.PackageManager
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.provider.CallLog
import android.provider.ContactsContract
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResult
import app.callbacks.MenuActionHandler
import app.dialer.listeners.DialerActivityClickListener
import app.dialer.listeners.DialogActionLambda
import app.dialogs.DialogActionHandler2
import biz.ctunes.callingtunes.modules.dialer.activities.OnlyDialerActivity
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.app.PendingIntent
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import kotlin.jvm.internal.Ref
import org.robolectric.shadows.ShadowToast
import testing.start
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.work.WorkInfo
import app.calllog.CallLogActionLambda
import app.dialer.listeners.DialerDialogHandler
import app.ui.sheets.ConfirmDialog
import calllog.CallLogCache
import com.google.android.gms.ads.AdView
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.integrity.StandardIntegrityManager
import com.google.android.ump.UserMessagingPlatform
import com.karumi.dexter.DexterActivity
import com.zenvovo.phoneapp.ui.activities.DownloadFromPlayStoreActivity
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import com.zenvovo.phoneapp.ui.activities.callstatus.CallStatusIntro
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference.Companion.TAB_CONTACTS
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference.Companion.TAB_KEYPAD
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference.Companion.TAB_RECENTS
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference.Tab
import consent.ConsentFormLoadedListener
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.robolectric.shadows.ShadowBuild
import permissions.RequiredPermissions
import testing.beDefaultDialer
import testing.idle
import testing.initWork
import testing.serveCallLog
import testing.settle
import testing.shownDialog
import testing.mainScreen
import testing.nextIntent
import testing.nextStarted
import testing.prefs
import testing.tap
import testing.withRemoteConfig
import testing.workStates
import updates.UpdateInfoCallback
import viewmodel.CallScreenViewModel
import java.util.concurrent.TimeUnit
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.util.AppUtils
import com.zenvovo.phoneapp.AppClass
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.FirstLaunchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DialerActivityv2Test {
    private val app = ApplicationProvider.getApplicationContext<AppClass>()

    @Before
    fun workManager() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
            Configuration.Builder().setWorkerFactory(app.workerFactory).setExecutor(SynchronousExecutor()).build())
    }

    /** Starts the manifest's launcher activity, as the launcher would. */
    private fun launch(): Activity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    /** F01.7: once the intro was passed, the launcher opens the main screen with its tabs and drawer. */
    @Test
    fun launcherOpensTheMainScreen() {
        AppUtils.getPreferences(app).edit().putBoolean("INTRO_SHOWN", true).commit()
        val activity = launch() as DialerActivityv2
        assertFalse(activity.isFinishing)
        val tabs = activity.binding.navView.menu
        assertEquals(listOf("Favourites", "Recents", "Contacts", "Keypad"), (0 until tabs.size()).map { tabs.getItem(it).title.toString() })
        assertEquals(R.id.nav_recents, activity.navController.currentDestination?.id)
        assertEquals("v9.9.3", activity.homeContent!!.tvVersion.text.toString())
        assertTrue(activity.languageHelper.currentLanguage().isEmpty())
    }

    /** F01.7: before the intro was passed, the main screen hands over to FirstLaunchActivity and closes. */
    @Test
    fun firstStartShowsTheIntro() {
        val activity = launch()
        assertTrue(activity.isFinishing)
        val next: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(FirstLaunchActivity::class.java.name, next.component!!.className)
    }

    /** F01.9: a CU_TABS configuration broadcast rebuilds the bottom bar from the stored tabs and opens the default one. */
    @Test
    fun tabsBroadcastRebuildsTheBottomBar() {
        val da = mainScreen()
        da.preferences().setTabs(listOf(Tab(TAB_KEYPAD, true), Tab(TAB_RECENTS, false), Tab(TAB_CONTACTS, true)))
        AppUtils.getBroadcastManager(app).sendBroadcastSync(Intent("CONFIGURATION_UPDATED").putExtra("CU_TYPE", "CU_TABS"))
        val menu = da.binding.navView.menu
        assertEquals(listOf("Keypad", "Contacts"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        assertEquals(R.id.nav_keypad, da.navSelectedId)
    }

    /** F01.10, F01.30: contact changes post one contacts reload after 250 ms; onDestroy unregisters and resets FILTER_CALLS. */
    @Test
    fun contentChangesReloadTheLists() {
        shadowOf(app).grantPermissions(WRITE_CALL_LOG, READ_CONTACTS)
        initWork()
        prefs.edit().putBoolean("INTRO_SHOWN", true).putInt("FILTER_CALLS", 3).commit()
        val screen = Robolectric.buildActivity(DialerActivityv2::class.java).setup()
        val da = screen.get()
        val version = da.navHistoryRepo.contactsVersion.value!!
        repeat(2) { app.contentResolver.notifyChange(ContactsContract.Contacts.CONTENT_URI, null) }
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS)
        assertEquals(version + 1, da.navHistoryRepo.contactsVersion.value)
        assertEquals(1, shadowOf(app.contentResolver).getContentObservers(CallLog.Calls.CONTENT_URI).size)
        screen.pause().stop().destroy()
        assertTrue(shadowOf(app.contentResolver).getContentObservers(CallLog.Calls.CONTENT_URI).isEmpty())
        assertEquals(-1, prefs.getInt("FILTER_CALLS", 0))
    }

    /** F01.11: the default dialer asks for the required permissions; refused, a dialog offers to retry or quit. */
    @Test
    fun refusedPermissionsOfferRetryOrQuit() {
        beDefaultDialer()
        val da = mainScreen()
        val dexter = Robolectric.buildActivity(DexterActivity::class.java, nextIntent(da)).setup().get()
        val asked = shadowOf(dexter).lastRequestedPermission
        assertEquals(RequiredPermissions.ALL.toSet(), asked.requestedPermissions.toSet())
        dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PERMISSION_DENIED })
        idle()
        // Robolectric's answer counts as refused for good: the dialog offers the settings page or quitting.
        val dialog = shownDialog(R.string.permission_required)
        assertEquals(app.getString(R.string.open_settings), dialog.getButton(BUTTON_POSITIVE).text.toString())
        dialog.getButton(BUTTON_NEGATIVE).tap()
        assertTrue(da.isFinishing)
    }

    /** F01.12, F01.22: with every permission but notifications, the card shows and the system is asked; granted, the card hides. */
    @Test
    fun notificationPermissionIsAskedFor() {
        beDefaultDialer()
        shadowOf(app).grantPermissions(*RequiredPermissions.ALL.toTypedArray())
        val da = mainScreen()
        val card = da.notificationCard!!.root
        assertEquals(View.VISIBLE, card.visibility)
        val asked = shadowOf(da).lastRequestedPermission
        assertEquals(listOf(POST_NOTIFICATIONS), asked.requestedPermissions.toList())
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        da.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PERMISSION_GRANTED))
        idle()
        assertEquals(View.GONE, card.visibility)
    }

    /** F01.13: once notifications were refused, a dialog explains and opens the app's settings page. */
    @Test
    fun notificationRationaleOpensAppSettings() {
        val da = mainScreen()
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(POST_NOTIFICATIONS, true)
        da.notificationCard!!.btnEnableNotification.tap()
        shownDialog(R.string.notifications_off_title).getButton(BUTTON_POSITIVE).tap()
        val settings = nextIntent(da)!!
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + app.packageName, settings.dataString)
        assertTrue(DialerActivityv2.sInitialized)
    }

    /** F01.15: on a Xiaomi device the MIUI dialog opens its permission editor; declining closes the app. */
    @Test
    fun xiaomiPromptOpensMiuiSettings() {
        ShadowBuild.setManufacturer("Xiaomi")
        val da = mainScreen()
        val dialog = da.supportFragmentManager.findFragmentByTag("mi_dialog") as ConfirmDialog
        dialog.binding.positive.tap()
        assertEquals("miui.intent.action.APP_PERM_EDITOR", nextIntent(da)!!.action)
        assertTrue(da.startUpChecked)
        dialog.binding.negative.tap()
        assertTrue(da.isFinishing)
    }

    /** F01.16: when not the default phone app, a dialog asks for the dialer role. */
    @Test
    fun asksToBecomeDefaultDialer() {
        val da = mainScreen()
        val dialog = shownDialog(R.string.default_dialer_title)
        assertFalse(shadowOf(dialog).isCancelable)
        dialog.getButton(BUTTON_POSITIVE).tap()
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, nextIntent(da)!!.action)
        assertTrue(da.startupChecked)
    }

    /** F01.17: an update the store offers shows the drawer card, and the immediate update flow starts. */
    @Test
    fun availableUpdateStartsTheFlow() {
        val da = mainScreen()
        val info = FakeAppUpdateManager(da).apply { setUpdateAvailable(999) }.appUpdateInfo.result
        UpdateInfoCallback(da, 2).invoke(info)
        assertEquals(View.VISIBLE, da.homeContent!!.cardAppUpdate.visibility)
        DialerActivityClickListener(info, da).onClick(da.homeContent!!.cardAppUpdate)
        idle()
        assertNotNull(shadowOf(da).lastIntentSenderRequest)
    }

    /** F01.45: on return, an update the user already started is resumed. */
    @Test
    fun updateUnderWayResumes() {
        val da = mainScreen()
        // The store's answer for an immediate update under way (the library's own factory).
        val flow = PendingIntent.getActivity(da, 0, Intent(), PendingIntent.FLAG_IMMUTABLE)
        val info = AppUpdateInfo.zzb(da.packageName, 999, UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS,
            InstallStatus.DOWNLOADING, null, 0, 0, 0, 0, 0, flow, flow, flow, flow, emptyMap<Any, Any>())
        DialogActionLambda(da, 0).invoke(info)
        assertNotNull(shadowOf(da).lastIntentSenderRequest)
    }

    /** F01.8: the dialer-only screen's button opens the full dialer and closes itself. */
    @Test
    fun dialerOnlyScreenOpensTheDialer() {
        val only = start<OnlyDialerActivity>()
        only.findViewById<View>(R.id.openDialer).tap()
        assertEquals(DialerActivityv2::class.java.name, nextStarted(only))
        assertTrue(only.isFinishing)
    }

    /** F01.14: a refused location-permission result is reported on the main screen. */
    @Test
    fun locationPermissionRefusal() {
        val da = mainScreen()
        MenuActionHandler(da, 0).onActivityResult(ActivityResult(Activity.RESULT_CANCELED, null))
        assertEquals(app.getString(R.string.locationPermissionError), ShadowToast.getTextOfLatestToast())
    }

    /** F01.44: the recent-list style picker previews the chosen style; updating stores it and restyles recents. */
    @Test
    fun recentListStylePicker() {
        val da = mainScreen()
        val style = Ref.ObjectRef<String>().apply { element = "RECENT_STYLE_DEFAULT" }
        val builder = MaterialAlertDialogBuilder(da)
        DialogActionHandler2(1, da, style).invoke(builder)
        val dialog = builder.show()
        dialog.findViewById<MaterialButtonToggleGroup>(R.id.recent_style_toggle)!!.check(R.id.btn_compact)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.recent_compact)!!.visibility)
        dialog.getButton(BUTTON_POSITIVE).tap()
        assertEquals("RECENT_STYLE_COMPACT", prefs.getString("RECENT_LIST_STYLE", null))
        assertEquals("RECENT_STYLE_COMPACT", da.navHistoryRepo.recentListStyle.value)
    }

    /** F01.18: with the integrity switch on, a refused verdict for the token sends the user to the store page and closes. */
    @Test
    fun integrityGateClosesAnUnrecognisedInstall() = withRemoteConfig("integrity_check" to "true") {
        prefs.edit().putString("integrity_verdict", "PLAY_RECOGNIZED").commit()
        val da = mainScreen()
        assertFalse(da.isFinishing)
        val token = object : StandardIntegrityManager.StandardIntegrityToken() {
            override fun token() = "token"
            override fun showDialog(activity: Activity, code: Int) = Tasks.forResult(0)
        }
        DialerDialogHandler(da, 1).invoke(token)
        idle()
        assertEquals("UNRECOGNIZED_VERSION", prefs.getString("integrity_verdict", null))
        assertEquals(DownloadFromPlayStoreActivity::class.java.name, nextStarted(da))
        assertTrue(da.isFinishing)
    }

    /** F01.19: the weekly purchase check records its time; the drawer shows a purchase's plan block. */
    @Test
    fun purchaseCheckAndPlanBlock() {
        prefs.edit().putString("is_user_purchased", "token").commit()
        val da = mainScreen()
        assertTrue(prefs.getLong("last_subs_checked", 0L) > 0L)
        assertFalse(da.purchaseCheckStarted)
        val drawer = da.homeContent!!
        assertEquals(View.GONE, drawer.cardPro.visibility)
        assertEquals(View.GONE, drawer.tvGoPro.visibility)
        assertEquals(View.VISIBLE, drawer.tvProMember.visibility)
        assertEquals(View.VISIBLE, drawer.menuManagePurchase.visibility)
    }

    /** F01.20: the home buy-Pro card opens the Pro packages; without it a banner ad loads; the Pro banner's button opens them too. */
    @Test
    fun buyProCardElseBannerAd() {
        val da = mainScreen()
        val card = da.promoCard!!
        assertEquals(View.VISIBLE, card.cardBuyPro.visibility)
        card.btnBuyPro.tap()
        assertEquals(JoltProPackages::class.java.name, nextStarted(da))
        prefs.edit().putBoolean("dont_show_this_again", true).commit()
        da.setupBuyPro()
        assertEquals(View.GONE, card.cardBuyPro.visibility)
        assertTrue(da.adViewContainer.getChildAt(0) is AdView)
        da.inflateProBanner()
        da.proBanner!!.btnAction.tap()
        assertEquals(JoltProPackages::class.java.name, nextStarted(da))
    }

    /** F01.21: dismissing the card with "don't show again" ticked hides it for good; the banner ad takes its place. */
    @Test
    fun dismissingTheBuyProCard() {
        val da = mainScreen()
        val card = da.promoCard!!
        card.dontShowAgain.isChecked = true
        card.btnDismiss.tap()
        assertFalse(prefs.getBoolean("can_show_pro_home_" + AppUtils.formatDate(System.currentTimeMillis(), "dd MMM yyyy"), true))
        assertTrue(prefs.getBoolean("dont_show_this_again", false))
        assertEquals(View.GONE, card.cardBuyPro.visibility)
        assertTrue(da.adViewContainer.getChildAt(0) is AdView)
    }

    /** F01.23: a reminder's message action cancels its notification and opens the SMS app; its call action dials. */
    @Test
    fun reminderActions() {
        val manager = app.getSystemService(NotificationManager::class.java)
        manager.notify(7, Notification())
        val da = mainScreen(Intent("REMINDER_ACTION_MESSAGE").putExtra("NOTES_ID", 7L).putExtra("PHONE_NUMBER", "5550100"))
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
        val sms = nextIntent(da)!!
        assertEquals(Intent.ACTION_VIEW, sms.action)
        assertEquals("sms:5550100", sms.dataString)
        da.handleAction("REMINDER_ACTION_CALL")
        shownDialog(R.string.complete_action_using)
    }

    /** F01.24: the first start enables the intro and the main screen and records the icon migration. */
    @Test
    fun iconMigrationRunsOnce() {
        mainScreen()
        assertTrue(prefs.getBoolean("app_icon_migration_2", false))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            app.packageManager.getComponentEnabledSetting(ComponentName(app, FirstLaunchActivity::class.java)))
    }

    /** F01.25: a stored call-status number is cleared and the user is asked once to sign in again. */
    @Test
    fun callStatusNumberPrompt() {
        prefs.edit().putString("PHONE_NUMBER", "5550100").commit()
        val da = mainScreen()
        assertNull(prefs.getString("PHONE_NUMBER", null))
        shownDialog(R.string.menu_call_status).getButton(BUTTON_POSITIVE).tap()
        assertEquals(CallStatusIntro::class.java.name, nextStarted(da))
    }

    /** F01.26: the recents tab's badge counts the missed calls. */
    @Test
    fun missedCallsBadge() {
        shadowOf(app).grantPermissions(READ_CALL_LOG)
        serveCallLog(3, 1, 3)
        CallLogCache.clear(app)
        val badge = mainScreen().binding.navView.getBadge(R.id.nav_recents)!!
        assertTrue(badge.isVisible)
        assertEquals(2, badge.number)
    }

    /** F01.27: back closes the drawer, then leaves selection mode, then goes to the default tab, then finishes. */
    @Test
    fun backSteps() {
        val da = mainScreen()
        val back = { da.onBackPressedDispatcher.onBackPressed(); idle() }
        da.drawerLayout.openDrawer(GravityCompat.START, false)
        back()
        da.drawerLayout.settle()
        assertFalse(da.drawerLayout.isDrawerOpen(GravityCompat.START))
        da.navController.navigate(R.id.nav_keypad)
        da.navHistoryRepo.selectionMode.value = true
        back()
        assertEquals(false, da.navHistoryRepo.selectionMode.value)
        back()
        assertEquals(R.id.nav_recents, da.navSelectedId)
        back()
        assertTrue(da.isFinishing)
    }

    /** F01.28: selection mode hides the bars and locks the drawer; the filter dot follows the recents filter; resetSearch clears the query. */
    @Test
    fun toolbarFilterDotAndSearchReset() {
        prefs.edit().putInt("FILTER_CALLS", 3).commit()
        val da = mainScreen()
        assertEquals(View.VISIBLE, da.binding.searchBar.filterDot.visibility)
        da.navHistoryRepo.selectionMode.value = true
        assertEquals(View.GONE, da.binding.navView.visibility)
        assertEquals(View.GONE, da.searchBarCard.visibility)
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, da.drawerLayout.getDrawerLockMode(GravityCompat.START))
        da.navHistoryRepo.selectionMode.value = false
        da.navController.navigate(R.id.nav_search)
        da.navHistoryRepo.setSearchQuery("ann", true)
        da.resetSearch()
        assertEquals("", da.navHistoryRepo.searchQuery.value)
        assertEquals(R.id.nav_recents, da.navSelectedId)
    }

    /** F01.29: when the consent form closes, the ads its answer allows load on the home screen. */
    @Test
    fun consentAnswerLoadsAds() {
        val da = mainScreen()
        da.consentInformation = UserMessagingPlatform.getConsentInformation(da)
        ConsentFormLoadedListener(da).onConsentFormLoadSuccess { _, closed -> closed.onConsentFormDismissed(null) }
        assertTrue(da.adViewContainer.getChildAt(0) is AdView)
    }

    /** F01.30: start-up schedules the daily refresh work. */
    @Test
    fun startUpSchedulesDailyWork() {
        mainScreen()
        assertEquals(listOf(WorkInfo.State.ENQUEUED), workStates("REFRESH_ADS"))
        assertEquals(listOf(WorkInfo.State.ENQUEUED), workStates("REFRESH_IMAGES"))
    }

    /** F01.43: on a call-screen destination the hide flag hides the main bars; elsewhere it is ignored. */
    @Test
    fun callScreenDestinationsHideTheBars() {
        val da = mainScreen()
        CallLogActionLambda(da, 1).invoke(true)
        assertEquals(View.VISIBLE, da.binding.navView.visibility)
        da.callScreenViewModel().state.value = CallScreenViewModel.State(R.id.callScreen)
        CallLogActionLambda(da, 1).invoke(true)
        assertEquals(View.GONE, da.binding.navView.visibility)
    }
}
