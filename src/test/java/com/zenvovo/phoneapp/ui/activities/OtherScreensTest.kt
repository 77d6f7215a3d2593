/*
 * Drives several small screens (troubleshooting, voicemail, first launch, privacy link, support
 * mail, call-waiting preview and the manage-calls intro) through their real views, adapters and
 * dialogs under Robolectric. It then checks what each one left behind: stored preferences, the
 * dialogs it showed and the intents it started. The helpers from the testing package do the work:
 * start launches a screen, tap clicks, idle drains the main looper, shownDialog finds a dialog and
 * nextIntent or nextStarted read the last launch. Most tests use one screen instance from start to
 * end. Only troubleshoot keeps an ActivityController, so it can pause and resume that same
 * instance.
 */
package com.zenvovo.phoneapp.ui.activities

import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import app.ui.sheets.ConfirmDialog
import app.listeners.ViewClickListener
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.callmanagement.activities.ManageProfileActivity
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.ui.activities.sounds.CallWaitingSoundActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import testing.*

@RunWith(RobolectricTestRunner::class)
class OtherScreensTest {
    // Defaults to the positive button, which is the one every confirmation in this class accepts.
    private fun AlertDialog.press(which: Int = BUTTON_POSITIVE) = getButton(which).tap()

    /** F10.1: the rows and their states, rebuilt on resume; a row opens its fix; the overlay grant turns the bubble on. */
    @Test
    fun troubleshoot() {
        // Built through a controller rather than start() so the same instance can later be paused
        // and resumed, which is what makes the screen rebuild its rows.
        val control = Robolectric.buildActivity(TroubleshootActivity::class.java).setup()
        val screen = control.get()
        // Reads the adapter on every call, so after the resume it sees the rebuilt items; single
        // fails if a type is missing or appears twice.
        fun row(type: String) = screen.adapter!!.items.single { it.type == type }
        // Pins both the set and the order of the eight row types.
        assertEquals(listOf("APP_PERFORMANCE", "NOTIFICATION_PERMISSION", "CTUNES_NOT_SHOWN", "WRITE_SETTINGS", "CALL_BUBBLE",
            "VIBRATION_STYLE", "DND_FIX", "TS_EMAIL"), screen.adapter!!.items.map { it.type })
        // Before the app holds the phone role, this row reports TS_NEEDS_AT.
        assertEquals("TS_NEEDS_AT", row("CTUNES_NOT_SHOWN").status)
        // Calls the adapter's click handler directly, so no row view needs to be laid out.
        screen.adapter!!.onItemClick(row("TS_EMAIL"))
        assertEquals(ContactSupport::class.java.name, nextStarted(screen))
        // Without overlay permission, the bubble row sends the user to the system
        // overlay-permission page.
        screen.adapter!!.onItemClick(row("CALL_BUBBLE"))
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextIntent(screen)!!.action)
        // Both conditions are granted outside the screen; the pause and resume that follow make it
        // check them again, and idle runs the posted work before the preferences are read.
        beDefaultDialer()
        ShadowSettings.setCanDrawOverlays(true)
        control.pause().resume()
        idle()
        // Granting the overlay is enough for the screen to switch the call bubble preference on by
        // itself.
        assertTrue(prefs.getBoolean("call_bubble", false))
        assertEquals("TS_FIXED", row("CTUNES_NOT_SHOWN").status)
        assertEquals("TS_FIXED", row("CALL_BUBBLE").status)
    }

    /** F10.2: a refused notification permission offers the app's settings page. */
    @Test
    fun troubleshootPermissionRefused() {
        val screen = start<TroubleshootActivity>()
        screen.adapter!!.onItemClick(screen.adapter!!.items.single { it.type == "NOTIFICATION_PERMISSION" })
        // The shadow records the last permission request; its request code is passed back so the
        // screen's result handler matches it.
        val request = shadowOf(screen).lastRequestedPermission
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        // After a denial the screen shows a dialog, and accepting it must open this app's details
        // page, addressed by a package: URI.
        shownDialog(R.string.notification_permission).press()
        val settings = nextIntent(screen)!!
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + app.packageName, settings.dataString)
    }

    /** F10.3, F10.4: the switch shows the stored state; turning it off asks, then stores off everywhere. */
    @Test
    fun voicemail() {
        // Committed synchronously before start, so the switch's first checked state comes from
        // this stored value.
        prefs.edit().putBoolean("VOICEMAIL_SETTING", true).commit()
        val screen = start<VoicemailSetting>()
        assertTrue(screen.binding.switchVoicemail.isChecked)
        // Restoring the stored state must not raise the turn-off confirmation.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
        // Turning the switch off only asks; the preference and the switch change after the
        // positive button is pressed.
        screen.binding.switchVoicemail.performClick()
        shownDialog(R.string.voicemail_turn_off_title).press()
        assertFalse(prefs.getBoolean("VOICEMAIL_SETTING", true))
        assertFalse(screen.binding.switchVoicemail.isChecked)
        logged("VOICEMAIL_DISABLED")
        // Turning it back on stores true at once, with no dialog to confirm.
        screen.binding.switchVoicemail.performClick()
        assertTrue(prefs.getBoolean("VOICEMAIL_SETTING", false))
    }

    /** F10.5, F10.6: "Get started" asks for the default phone app through the confirm dialog, then opens the main screen. */
    @Test
    fun firstLaunch() {
        val screen = start<FirstLaunchActivity>()
        screen.findViewById<android.view.View>(R.id.btnGetStarted).tap()
        // The prompt is a ConfirmDialog fragment under the tag perm_dialog; its bound views give
        // the title, body and button texts.
        val prompt = screen.supportFragmentManager.findFragmentByTag("perm_dialog") as ConfirmDialog
        assertEquals(screen.getString(R.string.dialog_default_title), prompt.binding.title.text)
        assertEquals(screen.getString(R.string.dialog_default_body), prompt.binding.desc.text)
        assertEquals(screen.getString(R.string.ok), prompt.binding.positive.text)
        assertFalse(prompt.binding.linkBtn.isShown || prompt.binding.icon.isShown)
        prompt.binding.positive.tap()
        // The positive button starts the role request for a result, and the dialog is gone by
        // then.
        val role = shadowOf(screen).nextStartedActivityForResult
        assertNull(screen.supportFragmentManager.findFragmentByTag("perm_dialog"))
        // The role is granted before RESULT_OK is returned, so the screen finds itself the default
        // app, sets INTRO_SHOWN and opens the dialer.
        beDefaultDialer()
        shadowOf(screen).receiveResult(role.intent, android.app.Activity.RESULT_OK, null)
        idle()
        assertTrue(prefs.getBoolean("INTRO_SHOWN", false))
        assertEquals(DialerActivityv2::class.java.name, nextStarted(screen))
        // Already the default phone app: no prompt.
        start<FirstLaunchActivity>().apply { findViewById<android.view.View>(R.id.btnGetStarted).tap() }.let {
            // Once already the default app, Get started skips the prompt and opens the dialer
            // directly.
            assertEquals(DialerActivityv2::class.java.name, nextStarted(it))
        }
    }

    /** F10.6 func 6: the privacy link opens the remote privacy policy. */
    @Test
    fun privacyLink() {
        val screen = start<FirstLaunchActivity>()
        // The dialog is shown by hand, with the screen as its listener, instead of going through
        // Get started.
        val dialog = ConfirmDialog().apply { listener = screen }
        dialog.show(screen.supportFragmentManager, "confirm")
        idle()
        // The remote value is overridden only inside the block; the click for action 6 is sent
        // with a null view, so its handler must not need one.
        withRemoteConfig("privacy_policy" to "https://example.com/privacy") { ViewClickListener(dialog, 6).onClick(null) }
        assertEquals("https://example.com/privacy", nextIntent(screen)!!.dataString)
    }

    /** F10.21: the support mail goes to the feedback address with the device report, token and text. */
    @Test
    fun supportMail() {
        // The stored purchase token is expected in the mail body as the Token field.
        prefs.edit().putString("is_user_purchased", "tok").commit()
        val screen = start<ContactSupport>()
        screen.binding.feedback.setText("It rings twice")
        screen.binding.send.tap()
        val mail = nextIntent(screen)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The data string is percent-encoded, so it is decoded before comparing; each assertion
        // passes the URI as its message so a failure shows it.
        val uri = android.net.Uri.decode(mail.dataString)
        assertTrue(uri, uri.startsWith("mailto:" + screen.getString(R.string.feedback_email) + "?subject=Feedback for " + screen.getString(R.string.app_name)))
        // The body carries the device report fields, including the version name 9.9.3 expected
        // here, then three CRLF pairs and the user's text last.
        assertTrue(uri, uri.contains("\"Token\":\"tok\"") && uri.contains("\"App Version Name\":\"9.9.3\"") && uri.endsWith("\r\n\r\n\r\nIt rings twice"))
    }

    /** F10.19: the preview plays the chosen tone and stops on a second tap; "no sound" only says so. */
    @Test
    fun callWaitingPreview() {
        // The first tap creates the player and relabels the control; a second tap must release it
        // back to null.
        val screen = start<CallWaitingSoundActivity>()
        screen.binding.soundName.tap()
        assertNotNull(screen.mediaPlayer)
        assertEquals(screen.getString(R.string.label_cw_pause_play), screen.binding.soundName.text)
        screen.binding.soundName.tap()
        assertNull(screen.mediaPlayer)
        // Changed through the screen's own preference object, so the next tap reads no sound,
        // shows only a toast and creates no player.
        screen.callWaitingSound.preference.inner.edit().putString("call_waiting_sound", "CALL_WAITING_NO_SOUND").commit()
        screen.binding.soundName.tap()
        assertNull(screen.mediaPlayer)
        assertEquals(screen.getString(R.string.cw_no_sound), ShadowToast.getTextOfLatestToast())
    }

    /** F10.20: the manage-calls intro walks its four steps once, then is not shown again. */
    @Test
    fun manageCallsIntro() {
        // Set before the screen starts, so it sees exact alarms as allowed.
        org.robolectric.shadows.ShadowAlarmManager.setCanScheduleExactAlarms(true)
        start<ManageProfileActivity>()
        // The four intro dialogs must appear in this order, each found by its title and accepted.
        listOf(R.string.manage_caller_custom_image_title, R.string.manage_caller_custom_ringtone_title,
            R.string.manage_caller_custom_audioai_title, R.string.manage_caller_custom_color_title).forEach { shownDialog(it).press() }
        // The intro flag lives in the CTUNES_DIALER preferences and ends false once all steps are
        // done.
        assertFalse(app.getSharedPreferences("CTUNES_DIALER", 0).getBoolean("manage_calls_intro", true))
        // Clears the recorded dialogs, so the empty check after the second start only sees dialogs
        // from that launch.
        ShadowDialog.reset()
        start<ManageProfileActivity>()
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
    }
}
