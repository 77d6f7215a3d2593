package sound

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer

/** A player already playing [uri] (e.g. "asset:///call_waiting/x.mp3"); release it when done. */
fun createPlayer(context: Context, uri: String): ExoPlayer =
    ExoPlayer.Builder(context).build().apply {
        setMediaItem(MediaItem.fromUri(uri))
        prepare()
        play()
    }
