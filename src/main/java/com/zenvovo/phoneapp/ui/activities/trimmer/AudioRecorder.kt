/*
 * Records microphone audio into an .m4a file in the app's files directory. The record button
 * starts or stops, depending only on whether a recorder exists. While recording, tick posts
 * ElapsedTimeUpdater on the main looper once a second. It stops rescheduling once stopRecording
 * clears the recorder. The done button and back press share one listener. Discard asks for
 * confirmation first, and onDestroy clears pending ticks and releases the recorder.
 */
package com.zenvovo.phoneapp.ui.activities.trimmer

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.activity.addCallback
import app.ui.listeners.ActionClickListener
import app.ui.listeners.BottomSheetClickListener
import app.ui.listeners.DispatchingFunction
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import unnamed.DialogButtonListener
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import app.trimmer.callbacks.ElapsedTimeUpdater
import com.zenvovo.phoneapp.R
import java.io.File

/** Records a voice clip; returns its path under "media_file". */
class AudioRecorder : AppCompatActivity() {
    /**
     * Views looked up once after the layout is set.
     */
    class Binding(a: AppCompatActivity) {
        val timerText: TextView = a.findViewById(R.id.timer_text)
        val record: Button = a.findViewById(R.id.record)
    }

    lateinit var binding: Binding
    /**
     * The last recording's file; it is kept after stopping and set to null only when discarded.
     */
    var outputFile: File? = null
    /**
     * True only between start and stop of a recording.
     */
    var hasUnsavedChanges = false
    /**
     * Wall-clock milliseconds at the start, the baseline for elapsed time.
     */
    var startTime = 0L
    /**
     * Non-null exactly while recording; the toggle and the tick loop both test it.
     */
    private var recorder: MediaRecorder? = null
    /**
     * Bound to the main looper so the timer updates run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_recorder)
        binding = Binding(this)
        // The same button starts and stops, based on recorder being null.
        binding.record.setOnClickListener { if (recorder == null) startRecording() else stopRecording() }
        findViewById<View>(R.id.preview).setOnClickListener(ActionClickListener(this, 4))
        val leave = BottomSheetClickListener(this, 1)
        findViewById<View>(R.id.recordDone).setOnClickListener(leave)
        // Back press goes through the same listener as the done button, with the record button
        // passed as the clicked view.
        onBackPressedDispatcher.addCallback(this) { leave.onClick(binding.record) }
        // Only the positive button acts; the negative one has no listener and just dismisses.
        findViewById<View>(R.id.discard).setOnClickListener {
            MaterialAlertDialogBuilder(this).setMessage(R.string.discard_recording)
                .setPositiveButton(R.string.discard, DialogButtonListener(DispatchingFunction(this, 3)))
                .setNegativeButton(R.string.cancel, null).show()
        }
    }

    private fun startRecording() {
        // Without the permission it only requests it; nothing in this class restarts recording
        // after a grant, so the button must be tapped again.
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), 1)
            return
        }
        // getExternalFilesDir can return null, so this falls back to internal storage; the
        // millisecond timestamp gives each recording its own name.
        val file = File(getExternalFilesDir(null) ?: filesDir, "recording_${System.currentTimeMillis()}.m4a")
        // The Context constructor exists from Android 12 (S); older versions use the deprecated
        // no-argument one.
        val rec = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(this) else @Suppress("DEPRECATION") MediaRecorder()
        // MediaRecorder needs this order: source, format, encoder, output, then prepare and start.
        // Any other order throws IllegalStateException.
        rec.setAudioSource(MediaRecorder.AudioSource.MIC)
        rec.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        rec.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        rec.setOutputFile(file.absolutePath)
        rec.prepare()
        rec.start()
        // The fields are set only after start returns, so a throwing prepare or start leaves
        // recorder null.
        recorder = rec
        outputFile = file
        startTime = System.currentTimeMillis()
        hasUnsavedChanges = true
        binding.record.setText(R.string.stop_recording)
        tick()
    }

    /** Updates the elapsed time now and again each second while recording. */
    private fun tick() {
        handler.post(ElapsedTimeUpdater(this))
        // Reschedules itself each second for as long as recorder is non-null.
        handler.postDelayed({ if (recorder != null) tick() }, 1000)
    }

    private fun stopRecording() {
        // Does nothing when not recording.
        val rec = recorder ?: return
        // Cleared first so a pending tick sees null and stops the loop.
        recorder = null
        rec.stop()
        rec.release()
        hasUnsavedChanges = false
        binding.record.setText(R.string.start_recording)
    }

    /** Leaves without a result after the recording was thrown away. */
    fun finishDiscard() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /** Confirmed leaving while recording: the unfinished clip is dropped. */
    fun handleDialogConfirm() {
        // Stops any active recording before the file is deleted; deleting also covers a clip that
        // was already stopped.
        stopRecording()
        outputFile?.delete()
        outputFile = null
        finishDiscard()
    }

    override fun onDestroy() {
        // Drops pending ticks so none run after destruction.
        handler.removeCallbacksAndMessages(null)
        recorder?.release()
        recorder = null
        super.onDestroy()
    }
}
