/*
 * Robolectric tests of the main screen's drawer and search bar, each starting from a fresh main
 * screen whose drawer is already open. Most tests tap one view through `opened`, which waits for
 * the drawer animation, checks that the drawer has closed and returns the intent that was started.
 * `screen` reduces that intent to its target class for explicit launches. Items that launch by
 * action, navigate inside the activity or show a dialog are checked through the intent's action,
 * `navSelectedId` or the dialog instead.
 */
package com.zenvovo.phoneapp.modules.dialer.activities

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.core.view.GravityCompat
import app.callbacks3.CallSettingsCallback
import app.ui.handlers.ClickActionHandler
import app.ui.handlers.MultiClickListener
import biz.ctunes.callingtunes.modules.dialer.activities.BlockedActivity
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.callmanagement.activities.ManageProfileActivity
import com.zenvovo.phoneapp.ui.activities.ContactSupport
import com.zenvovo.phoneapp.ui.activities.CustomizeCallScreenPage
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import com.zenvovo.phoneapp.ui.activities.SettingsActivity
import com.zenvovo.phoneapp.ui.activities.VoicemailSetting
import com.zenvovo.phoneapp.ui.activities.backup.GoogleDriveBackup
import com.zenvovo.phoneapp.ui.activities.callstatus.CallStatusIntro
import com.zenvovo.phoneapp.ui.activities.trimmer.AudioRecorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.mainScreen
import testing.nextIntent
import testing.prefs
import testing.settle
import testing.shownDialog
import testing.tap

/** The main screen's drawer and search bar, opened. */
@RunWith(RobolectricTestRunner::class)
class DialerDrawerTest {
    /**
     * Assigned anew before every test, so no state carries over between tests.
     */
    private lateinit var da: DialerActivityv2
    /**
     * Re-reads `homeContent` on each access; the `!!` fails the test at once if the drawer content
     * was never bound.
     */
    private val drawer get() = da.homeContent!!

    @Before
    fun openDrawer() {
        da = mainScreen()
        // Passing false skips the animation, so the drawer is open as soon as the test body
        // starts.
        da.drawerLayout.openDrawer(GravityCompat.START, false)
    }

    /** Taps [view] and returns what it started; the drawer has closed. */
    private fun opened(view: View): Intent {
        view.tap()
        // Closing the drawer animates, so the looper must settle before the closed state can be
        // asserted.
        da.drawerLayout.settle()
        assertFalse(da.drawerLayout.isDrawerOpen(GravityCompat.START))
        return nextIntent(da)!!
    }

    /**
     * Works only for explicit intents; an intent with no component throws here, so action-based
     * items go through `opened` instead.
     */
    private fun screen(view: View) = opened(view).component!!.className

    /** F01.31: the profile icon opens the call-screen customizer. */
    @Test
    fun profileIconOpensCustomizer() = assertEquals(CustomizeCallScreenPage::class.java.name, screen(drawer.ivProfile))

    /** F01.32: the search bar's menu button opens the drawer. */
    @Test
    fun menuButtonOpensTheDrawer() {
        // The drawer is closed first because `openDrawer` left it open, and the tap could not
        // otherwise be seen to open it.
        da.drawerLayout.closeDrawers()
        da.drawerLayout.settle()
        da.binding.searchBar.menu.tap()
        da.drawerLayout.settle()
        assertTrue(da.drawerLayout.isDrawerOpen(GravityCompat.START))
    }

    /** F01.33: the Pro card opens the Pro packages. */
    @Test
    fun proCardOpensProPackages() = assertEquals(JoltProPackages::class.java.name, screen(drawer.cardPro))

    /** F01.34: without a signed-in Drive account the referral item signs in (the stand-in has none) instead of opening referrals. */
    @Test
    fun referralNeedsDriveSignIn() {
        drawer.menuReferral.tap()
        assertNull(nextIntent(da))
        // The default of true makes this pass only if false was actually written.
        assertFalse(prefs.getBoolean("DRIVE_CONNECTED", true))
    }

    /** F01.35: invite friends shares the store link as plain text. */
    @Test
    fun inviteSharesTheStoreLink() {
        val share = opened(drawer.ivShare)
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        // Only the link's ending is checked, so any prefix before the package name is accepted.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("com.zenvovo.phoneapp"))
    }

    /** F01.36-F01.41: the listeners no drawer view uses open the Facebook page, the blog, voicemail settings, manage calls, the keypad, or close the app. */
    @Test
    fun unwiredListeners() {
        // These listeners are built and clicked directly with a throwaway view, since no drawer
        // view has them attached.
        val view = View(da)
        MultiClickListener(da, 1).onClick(view)
        assertEquals("https://www.facebook.com/exampleapppage", nextIntent(da)!!.dataString)
        app.calllog.ViewClickListener(da, 1).onClick(view)
        assertEquals("https://blog.dialer-app.example/", nextIntent(da)!!.dataString)
        app.ui.handlers.ViewClickListener(da, 1).onClick(view)
        assertEquals(VoicemailSetting::class.java.name, nextIntent(da)!!.component!!.className)
        ClickActionHandler(da, 1).onClick(view)
        assertEquals(ManageProfileActivity::class.java.name, nextIntent(da)!!.component!!.className)
        app.listeners.ViewClickListener(da, 2).onClick(view)
        assertEquals(R.id.nav_keypad, da.navSelectedId)
        // An empty `DialogInterface` is enough, because the test only checks that the activity
        // finishes.
        CallSettingsCallback(da, 1).invoke(object : DialogInterface {
            override fun cancel() {}
            override fun dismiss() {}
        })
        assertTrue(da.isFinishing)
    }

    /** F01.42: each drawer and search-bar item opens what its name says. */
    @Test
    fun itemsOpenTheirScreens() {
        val bar = da.binding.searchBar
        // After the first item, the closed-drawer assertion in `opened` simply confirms that the
        // drawer stays closed.
        mapOf(drawer.menuRecordings to AudioRecorder::class.java, drawer.menuBlocked to BlockedActivity::class.java,
            drawer.menuBackup to GoogleDriveBackup::class.java, drawer.menuCallStatus to CallStatusIntro::class.java,
            drawer.menuDialerSettings to SettingsActivity::class.java, drawer.menuSupport to ContactSupport::class.java,
        ).forEach { (view, cls) -> assertEquals(cls.name, screen(view)) }
        // Tapping the call-status item clears its "new" marker, both the stored flag and the icon.
        assertFalse(prefs.getBoolean("show_new_on_call_status", true))
        assertEquals(View.GONE, drawer.ivCallStatusNew.visibility)
        // These items launch by action with no component, so only the action is compared.
        mapOf(drawer.menuPermissions to Settings.ACTION_APPLICATION_DETAILS_SETTINGS, drawer.menuManagePurchase to Intent.ACTION_VIEW,
            drawer.menuFaq to Intent.ACTION_VIEW, drawer.menuCommunity to Intent.ACTION_VIEW,
        ).forEach { (view, action) -> assertEquals(action, opened(view).action) }
        drawer.menuThemes.tap()
        // The themes item shows a dialog rather than starting another screen.
        shownDialog(R.string.theme)
        bar.more.tap()
        assertEquals(SettingsActivity::class.java.name, nextIntent(da)!!.component!!.className)
        bar.accountChooser.tap()
        assertEquals(Settings.ACTION_SYNC_SETTINGS, nextIntent(da)!!.action)
        da.binding.addContacts.tap()
        assertEquals(Intent.ACTION_INSERT, nextIntent(da)!!.action)
        // Groups and search stay inside the activity, so the selected destination is checked
        // instead of an intent.
        bar.groups.tap()
        assertEquals(R.id.nav_groups, da.navSelectedId)
        bar.tvSearch.tap()
        assertEquals(R.id.nav_search, da.navSelectedId)
        drawer.ivClose.tap()
        da.drawerLayout.settle()
        assertFalse(da.drawerLayout.isDrawerOpen(GravityCompat.START))
    }
}
