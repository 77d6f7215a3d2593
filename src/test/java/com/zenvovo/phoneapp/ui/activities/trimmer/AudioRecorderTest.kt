package com.zenvovo.phoneapp.ui.activities.trimmer

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import app.ui.sheets.AudioPlayerSheet
import com.zenvovo.phoneapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import testing.app
import testing.cancelable
import testing.dialog
import testing.pass
import testing.press
import testing.start
import testing.tap
import testing.title

/** The voice recorder. */
@RunWith(RobolectricTestRunner::class)
class AudioRecorderTest {
    private fun recording(): AudioRecorder {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        return start<AudioRecorder>().apply { binding.record.tap() }
    }

    private fun AudioRecorder.tap(id: Int) = findViewById<View>(id).tap()

    /** F07.58, F07.62: the preview plays the clip in a sheet whose seek bar and time follow the player. */
    @Test
    fun preview() {
        val recorder = recording()
        recorder.binding.record.tap()
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorder.outputFile!!.absolutePath), ShadowMediaPlayer.MediaInfo(60000, 0))
        recorder.tap(R.id.preview)
        val sheet = recorder.supportFragmentManager.findFragmentByTag("audioplayer") as AudioPlayerSheet
        pass(2000)
        assertEquals("00:02", sheet.mCurrentProgressTextView.text.toString())
        assertEquals(2, sheet.mSeekBar.progress / 1000)
    }

    /** F07.59: leaving while recording asks first and drops the clip; done after stopping returns it. */
    @Test
    fun leaveOrDone() {
        val recorder = recording()
        recorder.tap(R.id.recordDone)
        assertEquals(app.getString(R.string.recording_unsaved), dialog().title)
        assertFalse(dialog().cancelable)
        press()
        assertEquals(null, recorder.outputFile)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recorder).resultCode)
        assertTrue(recorder.isFinishing)
        val saved = recording()
        saved.binding.record.tap()
        saved.tap(R.id.recordDone)
        assertEquals(saved.outputFile!!.absolutePath, shadowOf(saved).resultIntent.getStringExtra("media_file"))
    }

    /** F07.60: a confirmed discard deletes the clip and closes. */
    @Test
    fun discard() {
        val recorder = recording()
        recorder.binding.record.tap()
        val clip = recorder.outputFile!!.apply { writeText("a") }
        recorder.tap(R.id.discard)
        press(DialogInterface.BUTTON_POSITIVE)
        assertFalse(clip.exists())
        assertTrue(recorder.isFinishing)
    }

    /** F07.61: the elapsed time counts on past midnight (23 h ago is a later time of day). */
    @Test
    fun elapsedTime() {
        val recorder = recording()
        recorder.startTime = System.currentTimeMillis() - 23 * 3600_000L
        pass(1000)
        assertTrue(recorder.findViewById<TextView>(R.id.timer_text).text.startsWith("23:00:0"))
    }
}
