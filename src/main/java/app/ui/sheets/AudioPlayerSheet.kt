/*
 * Plays one audio file in a bottom sheet: onCreateView builds and starts a MediaPlayer from
 * filePath, wires the seek bar and the play button to it, and schedules the first progress update.
 * Progress updates run on a main-thread Handler, and each call to postProgressUpdate queues
 * progressUpdate one second later. onDestroyView tears everything down in order: it cancels the
 * queued update, releases the player, then deletes the file when isDelete is set.
 */
package app.ui.sheets

import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import app.listeners.DelayedActionRunnable
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zenvovo.phoneapp.R
import java.io.File

/** Plays the audio file at [filePath] with a seek bar and the elapsed time; deletes it on close if [isDelete]. */
class AudioPlayerSheet : BottomSheetDialogFragment() {
    var filePath: String? = null
    var isDelete = false
    /**
     * Null before onCreateView, after onDestroyView, and whenever setup failed, so every use goes
     * through a null check.
     */
    var mMediaPlayer: MediaPlayer? = null
    lateinit var mSeekBar: SeekBar
    lateinit var mCurrentProgressTextView: TextView
    /**
     * Two zero-padded two-digit fields, so 1 and 5 format as "01:05".
     */
    val mTimerFormat = "%02d:%02d"
    private val handler = Handler(Looper.getMainLooper())
    private val progressUpdate = DelayedActionRunnable(this, 1)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.audio_player_sheet, container, false)
        mSeekBar = view.findViewById(R.id.audio_seek_bar)
        mCurrentProgressTextView = view.findViewById(R.id.audio_progress)
        val play = view.findViewById<Button>(R.id.audio_play_pause)
        // prepare() is synchronous and blocks the main thread until the file is ready; any
        // failure, such as a null or unreadable path, is caught and leaves the player null.
        mMediaPlayer = try {
            MediaPlayer().apply { setDataSource(filePath); prepare(); start() }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // Duration is in milliseconds, so seek bar progress is a position in milliseconds; with no
        // player the bar has a range of 0.
        mSeekBar.max = mMediaPlayer?.duration ?: 0
        mSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Programmatic setProgress calls report fromUser as false, so only the user's
                // drags are passed to seekTo.
                if (fromUser) mMediaPlayer?.seekTo(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit
            override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
        })
        play.setOnClickListener {
            // With no player the button does nothing.
            val player = mMediaPlayer ?: return@setOnClickListener
            if (player.isPlaying) player.pause() else player.start()
            // The label is read after the toggle, so a playing player shows the pause text.
            play.setText(if (player.isPlaying) R.string.audio_pause else R.string.audio_play)
        }
        postProgressUpdate()
        return view
    }

    /** Updates the seek bar and time again in a second. */
    fun postProgressUpdate() {
        handler.postDelayed(progressUpdate, 1000)
    }

    override fun onDestroyView() {
        // The queued update is removed first, so it cannot run against the released player.
        handler.removeCallbacks(progressUpdate)
        mMediaPlayer?.release()
        mMediaPlayer = null
        // The file is deleted only after release, once the player no longer reads it.
        if (isDelete) filePath?.let { File(it).delete() }
        super.onDestroyView()
    }
}
