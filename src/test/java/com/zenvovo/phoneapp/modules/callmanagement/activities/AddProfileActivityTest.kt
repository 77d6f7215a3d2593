package com.zenvovo.phoneapp.modules.callmanagement.activities

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface.BUTTON_POSITIVE
import android.view.View
import app.ui.dialogs.IconDialog
import app.util.formatTime
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.callmanagement.db.CallManagementDb
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import testing.app
import testing.idle
import testing.start
import testing.tap
import testing.until
import java.util.Calendar

/** The add-profile screen: period, action, times, icon and the checks before saving. */
@RunWith(RobolectricTestRunner::class)
class AddProfileActivityTest {
    private lateinit var a: AddProfileActivity
    private val b get() = a.binding

    @Before
    fun setUp() {
        clearProfiles()
        resetSnackbars()
        a = start()
    }

    private fun choose(view: View, i: Int) { view.tap(); pick(i) }

    private fun time(view: View, h: Int, m: Int) {
        view.tap()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(h, m); onClick(this, BUTTON_POSITIVE) }
        idle()
    }

    private fun saveShows(text: Int) { b.save.tap(); assertTrue(a.shows(a.getString(text))) }

    /** F06.2: a fixed period sets its minutes and hint; custom starts from today; repeating shows the day picker. */
    @Test
    fun period() {
        choose(b.optionText, 2)
        assertEquals(300, a.fixedMinutes)
        assertEquals(a.getString(R.string.profile_duration_3), b.optionText.text.toString())
        assertEquals(View.VISIBLE, b.timeHint.visibility)
        choose(b.optionText, 3)
        assertEquals(3, a.timeMode)
        assertEquals(Calendar.getInstance()[Calendar.DAY_OF_YEAR], a.customDate!![Calendar.DAY_OF_YEAR])
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(b.customField.visibility, b.timeHint.visibility))
        choose(b.optionText, 4)
        assertEquals(View.VISIBLE, b.repeatingProfile.visibility)
    }

    /** F06.3: the action list shows the chosen action's settings. */
    @Test
    fun action() {
        choose(b.actionText, 1)
        assertEquals("action_manage_ringing", a.action)
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(b.ringingLayout.visibility, b.autorejectLayout.visibility))
        choose(b.actionText, 0)
        assertEquals("action_reject", a.action)
        assertEquals(View.VISIBLE, b.autorejectLayout.visibility)
    }

    /** F06.4, F06.5: start and end times of a repeating profile. */
    @Test
    fun startAndEndTimes() {
        time(b.startTimeText, 9, 30)
        time(b.endTimeText, 17, 5)
        assertEquals(listOf(9, 30, 17, 5), listOf(a.repeatStart!![Calendar.HOUR_OF_DAY], a.repeatStart!![Calendar.MINUTE], a.repeatEnd!![Calendar.HOUR_OF_DAY], a.repeatEnd!![Calendar.MINUTE]))
        assertEquals(formatTime(a, a.repeatEnd!!.timeInMillis), b.endTimeText.text.toString())
    }

    /** F06.6, F06.7: the custom date, and an exact time that must be later than now. */
    @Test
    fun customDateAndTime() {
        choose(b.optionText, 3)
        b.dateText.tap()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2031, 0, 15); onClick(this, BUTTON_POSITIVE) }
        assertEquals("15 Jan 2031", b.dateText.text.toString())
        time(b.exactTimeText, 0, 0)
        assertTrue(a.shows(a.getString(R.string.warn_past_time)))
        assertEquals(a.getString(R.string.set_time), b.exactTimeText.text.toString())
        time(b.exactTimeText, 23, 59)
        assertEquals(23, a.customTime!![Calendar.HOUR_OF_DAY])
    }

    /** F06.8: the icon dialog; the picked icon is kept. */
    @Test
    fun icon() {
        b.icon.tap()
        assertTrue(a.supportFragmentManager.findFragmentByTag("icon_dialog") is IconDialog)
        pick(2)
        assertEquals(2, a.flag)
    }

    /** F06.1: prompts come in order (name, period, action); then a fixed profile is stored and the screen closes. */
    @Test
    fun saveFixed() {
        b.nameInput.setText("  ")
        saveShows(R.string.enter_a_name)
        b.nameInput.setText("Work")
        saveShows(R.string.set_time)
        choose(b.optionText, 0)
        saveShows(R.string.set_action)
        choose(b.actionText, 0)
        b.rejectRadioGroup.check(R.id.radio_unknown)
        b.save.tap()
        until { CallManagementDb.getProfiles(app).isNotEmpty() }
        val p = CallManagementDb.getProfiles(app).single()
        assertEquals(listOf("Work", "time_fixed", "action_reject", "action_reject_unknown"), listOf(p.name, p.scheduleType, p.action, p.rejectMode))
        assertEquals(30, p.duration)
        until { a.isFinishing }
    }

    /** F06.1: a custom period needs a date, then a time; a repeating one needs days, then both times. */
    @Test
    fun saveScheduled() {
        b.nameInput.setText("Night")
        choose(b.actionText, 1)
        choose(b.optionText, 3)
        a.customDate = null
        saveShows(R.string.set_date)
        choose(b.optionText, 3)
        saveShows(R.string.set_time)
        choose(b.optionText, 4)
        saveShows(R.string.select_repeat_days)
        b.repeatChips.check(R.id.chip_monday)
        b.repeatChips.check(R.id.chip_friday)
        time(b.startTimeText, 22, 0)
        saveShows(R.string.set_start_time_end_time)
        assertNull(a.repeatEnd)
        time(b.endTimeText, 23, 0)
        b.save.tap()
        until { CallManagementDb.getProfiles(app).isNotEmpty() }
        val p = CallManagementDb.getProfiles(app).single()
        assertEquals(listOf("time_repeating", "[\"Monday\",\"Friday\"]", "action_manage_ringing"), listOf(p.scheduleType, p.repeatDays, p.action))
        assertEquals(a.repeatEnd!!.timeInMillis, p.timeMillis)
    }
}
