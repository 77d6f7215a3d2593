/*
 * Covers two settings paths. The incoming-call display screen stores its mode through
 * JoltPreference. A profile row in SettingsFragment2 goes through a permission step before its
 * profile becomes the registry's active one.
 */
package com.zenvovo.phoneapp.ui.activities

import android.Manifest
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.ui.click.ProfileHolder
import app.ui.click.SettingsFragment2
import app.ui.events.ActionClickListener
import app.ui.handlers.ClickHandler
import calls.CallServiceRegistry
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import profiles.CallProfile
import testing.app
import testing.idle
import testing.start
import testing.tap

@RunWith(RobolectricTestRunner::class)
class DisplayIncomingCallAsActivityTest {
    /** F03.14: each option's row and radio button store its display mode. */
    @Test
    fun optionsStoreTheMode() {
        val screen = start<DisplayIncomingCallAsActivity>()
        // The pairs alternate between banner and full screen, so each tap must change the stored
        // value; bannerRow and banner both store DISPLAY_BANNER.
        for ((view, mode) in listOf(R.id.bannerRow to "DISPLAY_BANNER", R.id.fullScreen to "DISPLAY_FULL_SCREEN",
            R.id.banner to "DISPLAY_BANNER", R.id.fullScreenRow to "DISPLAY_FULL_SCREEN")) {
            screen.findViewById<View>(view).tap()
            assertEquals(mode, JoltPreference(app).getDisplayCallAs())
        }
    }

    /** F03.15: a profile row that may manage calls asks for the call permissions; once held, its profile manages calls. */
    @Test
    fun profileRowAsksThenActivates() {
        val page = SettingsFragment2()
        // The fragment is added with no view container, and commitNow attaches it before it is
        // used.
        start<FragmentActivity>().supportFragmentManager.beginTransaction().add(page, null).commitNow()
        val holder = ProfileHolder(page, CallProfile(1).apply { name = "Work" }, 8)
        page.holder = holder
        // Clicked while ANSWER_PHONE_CALLS is not yet granted; the grant comes only after this
        // click.
        ActionClickListener(holder, 3).onClick(View(app))
        shadowOf(app).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS)
        // idle lets work posted by the click finish before the registry check.
        ClickHandler(page, 3).onClick(View(app)); idle()
        // activeProfile holds the profile's name.
        assertEquals("Work", CallServiceRegistry.getInstance().activeProfile)
        // isGranted(9) stays false even with ANSWER_PHONE_CALLS granted.
        assertFalse(page.isGranted(9))
    }
}
