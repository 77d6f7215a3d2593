package com.zenvovo.phoneapp.ui.activities.trimmer

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.SeekBar
import androidx.media3.common.MediaItem
import androidx.media3.transformer.Composition
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.EditedMediaItemSequence
import androidx.media3.transformer.ExportResult
import app.trimmer.callbacks.AudioTrimListener
import app.trimmer.callbacks.VideoTrimListener
import com.zenvovo.phoneapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.app
import testing.idle
import testing.pass
import testing.tap
import testing.toast
import testing.until
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** The video and audio trimmers, playing a 5 s clip (a mono 8 kHz WAV, which the player reads without codecs). */
@RunWith(RobolectricTestRunner::class)
class TrimmersTest {
    private fun clip(): Intent {
        val data = 8000 * 2 * 5
        val b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN)
        b.put("RIFF".toByteArray()).putInt(36 + data).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
            .putInt(8000).putInt(16000).putShort(2).putShort(16).put("data".toByteArray()).putInt(data)
        val file = File(app.cacheDir, "clip.wav").apply { writeBytes(b.array()) }
        return Intent().putExtra("trim_video_uri", file.absolutePath).putExtra("trim_type", 3).putExtra("max_duration", 3L)
    }

    private val screens = ArrayList<ActivityController<*>>()

    /** Starts the trimmer; it is destroyed after the test, so its player and threads end. */
    private inline fun <reified T : Activity> open(intent: Intent = Intent()): T =
        Robolectric.buildActivity(T::class.java, intent.setClass(app, T::class.java)).setup().also { screens += it; idle() }.get()

    /** Waits for the player: its thread runs what is due on the test clock, so the clock moves on meanwhile. */
    private fun played(done: () -> Boolean) = until { pass(50); done() }

    @After
    fun close() = screens.forEach { it.pause().stop().destroy() }

    private val done get() = Composition.Builder(EditedMediaItemSequence.withAudioFrom(listOf(EditedMediaItem.Builder(MediaItem.fromUri("f")).build()))).build()

    private fun SeekBar.right() {
        keyProgressIncrement = 1
        onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
    }

    /** F07.53, F07.54: a source that cannot be read leaves nothing to trim. */
    @Test
    fun videoSourceUnreadable() {
        val trimmer = open<ActVideoTrimmer>(Intent().putExtra("trim_video_uri", "https://x/v.mp4"))
        until { toast() == app.getString(R.string.something_went_wrong_dev) }
        trimmer.binding.done.tap()
        assertEquals(app.getString(R.string.video_size) + " 00:00", toast())
    }

    /** F07.53, F07.55: the clip is the range; moving the start seeks, relabels and checks the limit; the position stays in range. */
    @Test
    fun videoRange() {
        val trimmer = open<ActVideoTrimmer>(clip())
        played { trimmer.isReady }
        val b = trimmer.binding
        assertEquals(View.VISIBLE, trimmer.seekbarView().visibility)
        assertEquals(listOf("00:00:00", "00:00:05", "00:05"), listOf(b.txtStartDuration, b.txtEndDuration, b.txtTotalDuration).map { it.text.toString() })
        assertFalse(trimmer.isWithinLimit)
        (b.rangeSeekbar.getChildAt(0) as SeekBar).right()
        assertEquals(listOf("00:00:01", "00:04"), listOf(b.txtStartDuration, b.txtTotalDuration).map { it.text.toString() })
        assertEquals(1000L, trimmer.player!!.currentPosition)
        repeat(3) { trimmer.seekbarView().right() }
        assertEquals(3000L, trimmer.player!!.currentPosition)
    }

    /** F07.54: trimming shows the progress; an export error is reported, a finished export returns the file. */
    @Test
    fun videoTrim() {
        val trimmer = open<ActVideoTrimmer>(clip())
        played { trimmer.isReady }
        trimmer.binding.done.tap()
        assertEquals(trimmer.dialog, ShadowDialog.getLatestDialog())
        played { toast() == app.getString(R.string.something_went_wrong_bs) }
        assertFalse(trimmer.dialog!!.isShowing)
        VideoTrimListener(trimmer).onCompleted(done, ExportResult.Builder().build())
        idle()
        assertEquals(trimmer.outputPath, shadowOf(trimmer).resultIntent.getStringExtra("trimmed_video_path"))
        assertTrue(File(trimmer.outputPath).exists() && trimmer.isFinishing)
    }

    /** F07.56: the audio's controls show; play and the cover art start and pause it; no source closes the trimmer. */
    @Test
    fun audioSetup() {
        val trimmer = open<ActAudioTrimmer>(clip())
        val b = trimmer.binding
        played { b.range.valueTo == 5f }
        assertEquals(View.VISIBLE, b.bottomControls.visibility)
        b.play.tap()
        assertTrue(trimmer.player!!.playWhenReady)
        b.albumArt.tap()
        assertFalse(trimmer.player!!.playWhenReady)
        val none = open<ActAudioTrimmer>()
        until { none.isFinishing }
        assertEquals(app.getString(R.string.something_went_wrong), toast())
    }

    /** F07.57: a finished audio export is returned; cancelling the export closes the trimmer. */
    @Test
    fun audioTrim() {
        val trimmer = open<ActAudioTrimmer>(clip())
        played { trimmer.binding.range.valueTo == 5f }
        trimmer.binding.trim.tap()
        AudioTrimListener(trimmer).onCompleted(done, ExportResult.Builder().build())
        idle()
        assertEquals(Activity.RESULT_OK, shadowOf(trimmer).resultCode)
        assertEquals(trimmer.trimmedPath, shadowOf(trimmer).resultIntent.getStringExtra("trimmed_video_path"))
        val other = open<ActAudioTrimmer>(clip())
        played { other.binding.range.valueTo == 5f }
        other.binding.trim.tap()
        other.progressDialog!!.findViewById<View>(R.id.cancel).tap()
        assertTrue(other.isFinishing && !other.progressDialog!!.isShowing)
    }
}
