/*
 * onCreate binds the views, keeps the intent extras and launches AudioTrimmerSetupTask. The other
 * methods are public for callers to drive setup and playback. The RangeSlider holds the range in
 * whole seconds, starting as 0..1 until the player reports a duration. Playback, reset and trim
 * all multiply those seconds by 1000 to get milliseconds. trim clips videoUri to the range, drops
 * any video and encodes AAC into a timestamped .m4a. A non-cancelable progress dialog stays up
 * while AudioTrimListener handles the outcome.
 */
package com.zenvovo.phoneapp.ui.activities.trimmer

import android.app.Dialog
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.ui.events.HomeCardClickListener
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.Transformer
import app.trimmer.callbacks.AudioTrimListener
import app.trimmer.callbacks.AudioTrimmerSetupTask
import com.google.android.material.slider.RangeSlider
import com.zenvovo.phoneapp.R
import kotlinx.coroutines.launch
import java.io.File

/** Trims the audio passed under "trim_video_uri"; returns the trimmed file under "trimmed_video_path". */
class ActAudioTrimmer : AppCompatActivity() {
    /**
     * Views are looked up when the Binding is constructed, so it must be created after
     * setContentView.
     */
    class Binding(a: AppCompatActivity) {
        val progressCircularAudio: View = a.findViewById(R.id.progress_circular_audio)
        val albumArt: ImageView = a.findViewById(R.id.album_art)
        val bottomControls: View = a.findViewById(R.id.bottom_controls)
        val play: ImageView = a.findViewById(R.id.play)
        val range: RangeSlider = a.findViewById(R.id.range)
        val trim: View = a.findViewById(R.id.trim)
    }

    val tag = "ActAudioTrimmer"
    lateinit var binding: Binding
    var extras: Bundle? = null
    var sourceUri: Uri? = null
    var videoUri: Uri? = null
    var albumArt: Bitmap? = null
    var player: ExoPlayer? = null
    var transformer: Transformer? = null
    var progressDialog: Dialog? = null
    var trimmedPath = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_audio_trimmer)
        binding = Binding(this)
        extras = intent.extras
        // Launched after binding and extras are set, so the task can use both.
        lifecycleScope.launch { AudioTrimmerSetupTask(this@ActAudioTrimmer).run() }
    }

    fun setVideoSource(path: String?) {
        val exo = ExoPlayer.Builder(this).build()
        player = exo
        exo.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                // The slider is resized only while valueTo is still 1f, the value setupControls
                // sets, and only once the player is READY with a known positive duration.
                if (state == Player.STATE_READY && exo.duration > 0 && binding.range.valueTo == 1f) {
                    // Milliseconds are truncated to whole seconds, with a minimum of 1. A 95,400
                    // ms clip gives 95f, and an 800 ms clip gives 1f.
                    binding.range.valueTo = (exo.duration / 1000).coerceAtLeast(1).toFloat()
                    // Both thumbs are reset to span the whole clip, for example 0..95.
                    binding.range.values = listOf(0f, binding.range.valueTo)
                }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                binding.play.setImageResource(if (isPlaying) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
            }
        })
        // A null path throws here.
        exo.setMediaItem(MediaItem.fromUri(path!!))
        exo.prepare()
    }

    fun playButton(): ImageView = binding.play

    fun setupControls() {
        binding.range.valueFrom = 0f
        // 1f is the placeholder that the READY handler in setVideoSource checks for before
        // applying the real duration.
        binding.range.valueTo = 1f
        binding.range.values = listOf(0f, 1f)
        binding.trim.setOnClickListener { trim() }
    }

    fun loadAlbumArt(uri: Uri) {
        val art = albumArt
        if (art != null) binding.albumArt.setImageBitmap(art)
        else binding.albumArt.setImageResource(R.drawable.placeholder_album_art)
    }

    /** Stopped at the start of the range, showing the play icon. */
    fun resetUi() {
        player?.pause()
        // The start thumb is in seconds, so 12.5f seeks to 12,500 ms.
        player?.seekTo((binding.range.values[0] * 1000).toLong())
        binding.play.setImageResource(android.R.drawable.ic_media_play)
    }

    /** Plays from the range start, or pauses. */
    fun togglePlayback() {
        // Does nothing before setVideoSource has created the player.
        val exo = player ?: return
        if (exo.isPlaying) exo.pause()
        else {
            // At or past the end thumb, playback restarts from the start thumb. With a range of
            // 10..20 s and a position of 21,000 ms, it seeks to 10,000. A position inside the
            // range plays on from there.
            if (exo.currentPosition >= binding.range.values[1] * 1000) exo.seekTo((binding.range.values[0] * 1000).toLong())
            exo.play()
        }
    }

    /** Exports the chosen range as AAC audio; AudioTrimListener returns the result. */
    fun trim() {
        player?.pause()
        // Uses filesDir when no external files dir is available. The millisecond prefix keeps
        // successive outputs from sharing a name.
        trimmedPath = File(getExternalFilesDir(null) ?: filesDir, "${System.currentTimeMillis()}_trimmed.m4a").absolutePath
        // The clip is set in milliseconds: a range of 10f..20f becomes 10,000..20,000 ms.
        val clip = MediaItem.ClippingConfiguration.Builder()
            .setStartPositionMs((binding.range.values[0] * 1000).toLong())
            .setEndPositionMs((binding.range.values[1] * 1000).toLong())
            .build()
        val item = MediaItem.Builder().setUri(videoUri).setClippingConfiguration(clip).build()
        progressDialog = Dialog(this).apply {
            // Back presses and outside taps cannot dismiss the dialog, so only the cancel view's
            // listener acts on it.
            setCancelable(false)
            setContentView(R.layout.dialog_video_trim_progress)
            // Inside apply, this is the Dialog, so the activity is named explicitly.
            findViewById<View>(R.id.cancel).setOnClickListener(HomeCardClickListener(this@ActAudioTrimmer, 6))
            show()
        }
        transformer = Transformer.Builder(this)
            .setAudioMimeType(MimeTypes.AUDIO_AAC)
            .addListener(AudioTrimListener(this))
            .build()
        // setRemoveVideo(true) keeps only the audio track, and the output goes to trimmedPath.
        transformer?.start(EditedMediaItem.Builder(item).setRemoveVideo(true).build(), trimmedPath)
    }

    override fun onDestroy() {
        player?.release()
        super.onDestroy()
    }
}
