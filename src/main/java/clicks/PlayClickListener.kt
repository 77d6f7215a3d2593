/*
 * Toggles looping playback of the ringtone screen's chosen audio through a Media3 ExoPlayer kept
 * in the activity's player field, and flips the button label between play and stop.
 */
package clicks

import android.net.Uri
import android.view.View
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.sounds.RingtoneSettingActivity

/** [kind] 4: the ringtone screen's play button plays the picked audio, or stops it while it plays. */
class PlayClickListener(val activity: RingtoneSettingActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = with(activity) {
        val current = player
        // A live player means this tap stops playback. Release frees it, and nulling lets the next
        // tap build a new one.
        if (current != null) {
            current.release()
            player = null
            binding.playButton.text = getString(R.string.ringtone_play)
            return
        }
        // With no audio chosen, no player is built and the label stays as it is.
        if (ringtonePath.isEmpty()) return
        player = ExoPlayer.Builder(this).build().apply {
            setMediaItem(MediaItem.fromUri(Uri.parse(ringtonePath)))
            // The audio loops until the next tap.
            repeatMode = Player.REPEAT_MODE_ONE
            prepare()
            play()
        }
        binding.playButton.text = getString(R.string.ringtone_stop)
    }
}
