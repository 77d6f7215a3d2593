package com.zenvovo.phoneapp.modules.callmanagement.activities

import android.app.AppOpsManager
import android.app.TimePickerDialog
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.os.Process
import android.provider.Settings
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.callmanagement.db.CallManagementDb
import com.zenvovo.phoneapp.ui.activities.sounds.AppRingerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.app
import testing.idle
import testing.nextIntent
import testing.prefs
import testing.start
import testing.tap
import testing.until
import java.util.Calendar

/** The edit-profile screen: period, start time and the save that first resolves what a ringing profile needs. */
@RunWith(RobolectricTestRunner::class)
class EditProfileActivityTest {
    @Before
    fun setUp() = clearProfiles()

    private fun edit(action: String = "action_reject"): EditProfileActivity {
        val id = storeProfile("Work", action = action).id
        return start(Intent().putExtra("PROFILE_ID", id))
    }

    /** F06.9: the period list is cancelable and applies the pick as on the add screen. */
    @Test
    fun period() {
        val a = edit()
        assertEquals(0, a.timeMode)
        a.binding.optionText.tap()
        assertTrue(shadowOf(lastDialog()).isCancelable)
        pick(1)
        assertEquals(60, a.fixedMinutes)
    }

    /** F06.10: the start-time picker sets the repeating start. */
    @Test
    fun startTime() {
        val a = edit()
        a.binding.startTimeText.tap()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(7, 15); onClick(this, BUTTON_POSITIVE) }
        idle()
        assertEquals(listOf(7, 15), listOf(a.selectedCalendar!![Calendar.HOUR_OF_DAY], a.repeatStart!![Calendar.MINUTE]))
    }

    /** F06.11: a reject profile saves at once, keeping its id. */
    @Test
    fun saveKeepsId() {
        val a = edit()
        a.binding.nameInput.setText("Office")
        a.binding.save.tap()
        until { CallManagementDb.getProfiles(app).single().name == "Office" }
        assertEquals(a.profile!!.id, CallManagementDb.getProfiles(app).single().id)
    }

    /** F06.11: a ringing profile first asks for the app ringer, then for the settings right, then saves. */
    @Test
    fun ringingNeedsRingerAndSettings() {
        val a = edit("action_manage_ringing")
        a.binding.save.tap()
        assertEquals(AppRingerActivity::class.java.name, nextIntent(a)!!.component!!.className)
        prefs.edit().putString("APP_RINGER", "RINGER_JOLT").commit()
        val ops = shadowOf(app.getSystemService(AppOpsManager::class.java))
        ops.setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        a.binding.save.tap()
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, nextIntent(a)!!.action)
        ops.setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        a.binding.save.tap()
        until { a.isFinishing }
    }
}
