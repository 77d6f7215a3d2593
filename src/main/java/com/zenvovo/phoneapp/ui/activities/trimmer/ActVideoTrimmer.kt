/*
 * Plays a video and lets the user choose a trim range on it. onCreate sets the layout and builds
 * the view holder. It then starts VideoTrimmerSetupTask on the IO dispatcher. setUpPlayer prepares
 * an ExoPlayer for videoUri. On the first READY state it records the duration, sets the range to
 * the whole clip in whole seconds, hides the progress view and wires both seekbars. isReady keeps
 * that setup to one run until resetUi clears it, and onDestroy releases the player.
 */
package com.zenvovo.phoneapp.ui.activities.trimmer

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.callbacks2.TrimmerListener
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar
import androidx.appcompat.app.AppCompatActivity
import app.ui.click.ActionClickListener
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.transformer.Transformer
import androidx.media3.ui.PlayerView
import app.callbacks.DelegatingCallback
import app.callbacks.MultiCallback
import app.trimmer.callbacks.VideoTrimmerSetupTask
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar
import com.zenvovo.phoneapp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Trims the video passed under "trim_video_uri"; returns the trimmed file under "trimmed_video_path". */
class ActVideoTrimmer : AppCompatActivity() {
    /**
     * Holds the views looked up once, so it must be built after setContentView. A view missing
     * from the layout fails at construction, because every property is non-null.
     */
    class Binding(a: AppCompatActivity) {
        val playerView: PlayerView = a.findViewById(R.id.player_view)
        val progress: View = a.findViewById(R.id.progress)
        val done: View = a.findViewById(R.id.done)
        val rangeSeekbar: CrystalRangeSeekbar = a.findViewById(R.id.rangeSeekbar)
        val txtStartDuration: TextView = a.findViewById(R.id.txtStartDuration)
        val txtEndDuration: TextView = a.findViewById(R.id.txtEndDuration)
        val txtTotalDuration: TextView = a.findViewById(R.id.txtTotalDuration)
    }

    /**
     * Assigned in onCreate; any use before that throws.
     */
    lateinit var binding: Binding
    var extras: Bundle? = null
    var videoUri: Uri? = null
    var sourceUri: Uri? = null
    var player: ExoPlayer? = null
    var transformer: Transformer? = null
    var dialog: Dialog? = null
    lateinit var outputPath: String
    /**
     * Guards the one-time setup in the player listener, because ExoPlayer can re-enter READY after
     * buffering or seeking.
     */
    var isReady = false
    /**
     * Player duration in milliseconds; the range below is in whole seconds, so 65,400 ms gives
     * endSeconds 65 and the last 400 ms cannot be selected.
     */
    var durationMs = 0L
    var startSeconds = 0L
    var endSeconds = 0L

    /** Trim mode from the caller (extra trim_type); mode 3 caps the length at maxDuration seconds. */
    val trimType: Int get() = intent.getIntExtra("trim_type", 0)
    /**
     * With no max_duration extra this is Long.MAX_VALUE, so no range exceeds it.
     */
    val maxDuration: Long get() = intent.getLongExtra("max_duration", Long.MAX_VALUE)

    /** Whether the chosen range fits maxDuration (checked for trim mode 3 only). */
    var isWithinLimit = true

    /**
     * False while no player exists.
     */
    val isPlaying: Boolean get() = player?.isPlaying == true

    fun getProgressIndicator(): View = binding.progress

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_video_trimmer)
        binding = Binding(this)
        binding.done.setOnClickListener(ActionClickListener(this, 1))
        extras = intent.extras
        // Runs off the main thread, in a scope that is cancelled when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) { VideoTrimmerSetupTask(this@ActVideoTrimmer).run() }
    }

    /** Plays the resolved source; once ready the whole clip is the trim range. */
    fun setUpPlayer() {
        val exo = ExoPlayer.Builder(this).build()
        player = exo
        binding.playerView.player = exo
        exo.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                // Only the first READY runs this block.
                if (state == Player.STATE_READY && !isReady) {
                    isReady = true
                    durationMs = exo.duration
                    startSeconds = 0
                    endSeconds = durationMs / 1000
                    binding.progress.visibility = View.GONE
                    // Both seekbars use whole seconds as units, so the position bar and the range
                    // bar share the same 0..endSeconds scale.
                    seekbarView().max = endSeconds.toInt()
                    val onPosition = MultiCallback(this@ActVideoTrimmer, 0)
                    seekbarView().setOnSeekbarChangeListener { onPosition.onValueChanged(it) }
                    binding.rangeSeekbar.setMaxValue(endSeconds.toFloat()).setOnRangeSeekbarChangeListener(TrimmerListener(this@ActVideoTrimmer))
                    // Passes the full range 0..endSeconds through a listener once, so the starting
                    // range takes the same path as a user's change.
                    TrimmerListener(this@ActVideoTrimmer).valueChanged(startSeconds, endSeconds)
                    DelegatingCallback(this@ActVideoTrimmer, 0).onVideoReady()
                }
            }
        })
        // videoUri must be set before setUpPlayer is called, or the !! throws.
        exo.setMediaItem(MediaItem.fromUri(videoUri!!))
        exo.prepare()
    }

    /** Back to the not-ready state: no progress shown, nothing to trim. */
    fun resetUi() {
        // Posts to the UI thread so this can be called from any thread.
        runOnUiThread {
            isReady = false
            binding.progress.visibility = View.GONE
        }
    }

    /** Whether the caller asked for no position seekbar (extra hide_seekbar). */
    val hideSeekbar: Boolean get() = intent.getBooleanExtra("hide_seekbar", false)

    /**
     * Looked up on each call rather than held in Binding.
     */
    fun seekbarView(): CrystalSeekbar = findViewById(R.id.seekbar)

    fun seekTo(seconds: Long) {
        // Converts to milliseconds (12 becomes 12000); does nothing when there is no player.
        player?.seekTo(seconds * 1000)
    }

    override fun onDestroy() {
        // Released before super so the player's resources go with the activity.
        player?.release()
        super.onDestroy()
    }
}
