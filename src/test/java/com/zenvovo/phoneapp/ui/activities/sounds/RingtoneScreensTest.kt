package com.zenvovo.phoneapp.ui.activities.sounds

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.media.RingtoneManager
import android.provider.Settings
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.dialogs.ActionLambda
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.app
import testing.nextIntent
import testing.prefs
import testing.shownDialog
import testing.start
import testing.tap

/** The ringtone setting screen and the per-SIM ringtones screen. */
@RunWith(RobolectricTestRunner::class)
class RingtoneScreensTest {
    private fun ringtoneScreen(type: String, video: String = "") = start<RingtoneSettingActivity>(
        Intent().putExtra("RINGING_TYPE", type).putExtra("RINGTONE_PATH", "").putExtra("VIDEO_PATH", video))

    /** F07.3: radios switch the ringing type, rows open the pickers, a trimmed file becomes the audio tone, the result carries the choice. */
    @Test
    fun ringtoneScreen() {
        val s = ringtoneScreen("RINGING_TYPE_SYSTEM")
        assertEquals(app.getString(2132084382), s.binding.toolbarLayout.toolbar.title)
        assertEquals(View.GONE, s.binding.videoSound.visibility)
        assertFalse(s.binding.systemRingtoneName.text.isEmpty())
        s.binding.selectSystemRingtone.tap()
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, nextIntent(s)!!.action)
        s.binding.audioSound.tap()
        assertEquals("RINGING_TYPE_AUDIO", s.ringingType)
        assertEquals(View.VISIBLE, s.binding.selectCustomRingtone.visibility)
        s.binding.selectCustomRingtone.tap()
        val pick = shadowOf(s).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(s).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(android.net.Uri.parse("content://a/1")))
        val trim = nextIntent(s)!!
        assertEquals(ActAudioTrimmerName, trim.component!!.className)
        assertEquals("content://a/1", trim.getStringExtra("trim_video_uri"))
        shadowOf(s).receiveResult(trim, Activity.RESULT_OK, Intent().putExtra("trimmed_video_path", "/x/cut.m4a"))
        assertEquals("/x/cut.m4a", s.ringtonePath)
        s.finish()
        assertEquals("RINGING_TYPE_AUDIO", shadowOf(s).resultIntent.getStringExtra("RINGING_TYPE"))
    }

    /** F07.3: a video path offers video ringing; the system ringer lists the ringer issue, whose fix opens the ringer screen. */
    @Test
    fun videoRingingAndRingerIssue() {
        val s = ringtoneScreen("RINGING_TYPE_VIDEO", "/v.mp4")
        assertEquals(View.VISIBLE, s.binding.videoSound.visibility)
        assertEquals("RINGER_SYSTEM", s.issues.first().id)
        s.issueUi.fixButton.tap()
        assertEquals(AppRingerActivity::class.java.name, nextIntent(s)!!.component!!.className)
    }

    private fun twoSims() {
        val telecom = app.getSystemService(TelecomManager::class.java)
        for (i in 1..2) PhoneAccountHandle(ComponentName(app, "Sim"), "sim$i").let {
            telecom.registerPhoneAccount(PhoneAccount.builder(it, "SIM $i").setAddress(android.net.Uri.parse("tel:55$i")).setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER).build())
            shadowOf(telecom).enablePhoneAccount(it, true)
        }
    }

    /** F07.4: with two SIMs the ringtone screen opens the SIM screen, which lists every SIM but the first; a picked tone is stored for it. */
    @Test
    fun simRingtones() {
        twoSims()
        val s = ringtoneScreen("RINGING_TYPE_SYSTEM")
        s.binding.manageDualSimRingtones.tap()
        val sims = start(SIMRingtonesActivity::class.java, nextIntent(s)!!)
        assertEquals(app.getString(2132084494), sims.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title)
        val rows = sims.findViewById<ViewGroup>(R.id.simContainer)
        assertEquals(1, rows.childCount)
        rows.getChildAt(0).tap()
        val pick = shadowOf(sims).nextStartedActivityForResult
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, pick.intent.action)
        shadowOf(sims).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Settings.System.DEFAULT_NOTIFICATION_URI))
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI.toString(), prefs.getString("sim_ringtone_sim2", null))
    }

    /** F07.5: the SIM screen's fix button opens the ringer choice while the system ringer is used. */
    @Test
    fun simFixOpensRinger() {
        val sims = start<SIMRingtonesActivity>()
        sims.issueUi.fixButton.tap()
        assertEquals(AppRingerActivity::class.java.name, nextIntent(sims)!!.component!!.className)
    }

    /** F07.6: the write-settings prompt; its positive button opens the system's write-settings screen. */
    @Test
    fun writeSettingsPrompt() {
        val a = start<SIMRingtonesActivity>()
        MaterialAlertDialogBuilder(a).also { ActionLambda(a, 6)(it) }.show()
        shownDialog(2132084245).getButton(-1).tap()
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, nextIntent(a)!!.action)
    }

    private val ActAudioTrimmerName = "com.zenvovo.phoneapp.ui.activities.trimmer.ActAudioTrimmer"
}
