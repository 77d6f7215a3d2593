/*
 * A Runnable whose func picks the action: 0 fires the target's delayed action, and any other value
 * refreshes an audio player sheet's seek bar and elapsed-time label from the player position.
 */
package app.listeners

import app.ui.sheets.AudioPlayerSheet

import java.util.concurrent.TimeUnit

class DelayedActionRunnable(val t: Any, val func: Int): Runnable {
    override fun run() {
        when(func) {
            0->(t as DelayedActionTarget).onDelayedAction(true)
            else->{
                val thisRef=t as AudioPlayerSheet
                val player = thisRef.mMediaPlayer
                // With no player the refresh is skipped and postProgressUpdate is not called.
                if (player != null) {
                    val currentPosition: Int = player.currentPosition
                    thisRef.mSeekBar.progress = currentPosition
                    val duration = currentPosition.toLong()
                    val minutes = TimeUnit.MILLISECONDS.toMinutes(duration)
                    val seconds =
                        TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(minutes)

                    thisRef.mCurrentProgressTextView.text = String.format(thisRef.mTimerFormat, minutes, seconds)
                    thisRef.postProgressUpdate()
                }
            }
        }

    }
}
