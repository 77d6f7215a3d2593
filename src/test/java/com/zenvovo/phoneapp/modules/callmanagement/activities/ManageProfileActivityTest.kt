package com.zenvovo.phoneapp.modules.callmanagement.activities

import android.content.DialogInterface.BUTTON_POSITIVE
import android.provider.Settings
import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.actions2.SearchNotesLambda
import app.options.ProfileOptionDialog
import app.util.formatDateAndTime
import app.util.getTwelveHourTime
import app.util.showExactAlarmRationale
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.callmanagement.db.CallManagementDb
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.app
import testing.beDefaultDialer
import testing.idle
import testing.nextIntent
import testing.shownDialog
import testing.start
import testing.tap
import testing.until

/** The profile list: active card, edit mode, taps, options, activate and delete. */
@RunWith(RobolectricTestRunner::class)
class ManageProfileActivityTest {
    @Before
    fun setUp() {
        clearProfiles()
        app.getSharedPreferences("CTUNES_DIALER", 0).edit().putBoolean("manage_calls_intro", false).commit()
    }

    private fun open(count: Int) = start<ManageProfileActivity>().also { a -> until { a.profiles.size == count } }

    private fun row(a: ManageProfileActivity, i: Int): View { idle(); return a.binding.list.findViewHolderForAdapterPosition(i)!!.itemView }

    private fun stored() = CallManagementDb.getProfiles(app)

    private fun options(a: ManageProfileActivity, i: Int, item: Int = 0) { beDefaultDialer(); row(a, i).tap(); pick(item) }

    /** F06.15, F06.13: all profiles newest first; the active one's card shows its end and action. */
    @Test
    fun listAndActiveCard() {
        assertEquals(View.VISIBLE, open(0).binding.noProfile.visibility)
        storeProfile("Old")
        val gym = storeProfile("Gym", active = true, action = "action_manage_ringing")
        val a = open(2)
        assertEquals(listOf("Gym", "Old"), a.profiles.map { it.name })
        assertEquals("Gym", a.binding.activeProfileName.text.toString())
        assertEquals(a.getString(R.string.ans_content_layout, getTwelveHourTime(gym.timeMillis), a.getString(R.string.apply_settings_ans_layout)),
            a.binding.activeProfileDesc.text.toString())
        assertEquals(View.GONE, a.binding.noProfile.visibility)
    }

    /** F06.12, F06.16: edit mode offers delete on each row; the confirm deletes the profile. */
    @Test
    fun editModeDeletes() {
        storeProfile("Work")
        val a = open(1)
        a.binding.edit.tap()
        assertTrue(a.isEditing)
        row(a, 0).findViewById<View>(R.id.profile_delete).tap()
        assertEquals(a.getString(R.string.delete_profile_confirmation, "Work"), shownDialog(R.string.delete_profile).message)
        press(BUTTON_POSITIVE)
        until { stored().isEmpty() && a.profiles.isEmpty() }
    }

    /** F06.14, F06.20: a tap opens the options only while the app is the default phone app. */
    @Test
    fun tapNeedsDefaultDialer() {
        storeProfile("Work")
        val a = open(1)
        row(a, 0).tap()
        assertEquals(a.getString(R.string.disabled_profile_msg), lastDialog().message)
        beDefaultDialer()
        row(a, 0).tap()
        assertTrue(a.supportFragmentManager.findFragmentByTag("profile_option") is ProfileOptionDialog)
        assertEquals("Work", a.selectedProfile!!.name)
        pick(1)
        assertEquals(EditProfileActivity::class.java.name, nextIntent(a)!!.component!!.className)
    }

    /** F06.17: turning one on while another is on asks first; the confirm switches. */
    @Test
    fun activateAsksWhenAnotherIsOn() {
        storeProfile("Work", active = true)
        storeProfile("Gym")
        val a = open(2)
        options(a, 0)
        val dialog = shownDialog(R.string.activate_profile_title)
        assertEquals(a.getString(R.string.activate_profile_message, "Work"), dialog.message)
        press(BUTTON_POSITIVE)
        until { CallManagementDb.getActive(app)?.name == "Gym" && a.binding.activeProfileName.text == "Gym" }
    }

    /** F06.18: a profile with its own end shows that end first; start now turns it on. */
    @Test
    fun scheduledProfileShowsItsEnd() {
        val night = storeProfile("Night", type = "time_custom")
        val a = open(1)
        options(a, 0)
        val dialog = shownDialog(R.string.scheduled_profile)
        assertEquals(a.getString(R.string.scheduled_profile_message, formatDateAndTime(a, night.timeMillis)), dialog.message)
        press(BUTTON_POSITIVE)
        until { CallManagementDb.getActive(app)?.timeMillis == night.timeMillis }
    }

    /** F06.16: the options' delete confirm and its twin (SearchNotesLambda) delete the selected profile. */
    @Test
    fun optionDeletes() {
        storeProfile("Work")
        storeProfile("Gym")
        val a = open(2)
        options(a, 0, 2)
        press(BUTTON_POSITIVE)
        until { stored().map { it.name } == listOf("Work") }
        a.selectedProfile = stored().single()
        MaterialAlertDialogBuilder(a).also { SearchNotesLambda(1, a, a.selectedProfile)(it) }.show()
        press(BUTTON_POSITIVE)
        until { stored().isEmpty() }
    }

    /** F06.19: without exact alarms the screen asks; allow opens the system page (and its twin, the rationale, does too). */
    @Test
    fun exactAlarmPrompt() {
        val a = open(0)
        shownDialog(R.string.write_settings_title)
        press(BUTTON_POSITIVE)
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, nextIntent(a)!!.action)
        a.showExactAlarmRationale()
        shownDialog(R.string.alarm_permission_required)
        press(BUTTON_POSITIVE)
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, nextIntent(a)!!.action)
    }
}
