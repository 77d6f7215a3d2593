// Stand-in for media3's internal PlaybackInfo (not exposed by the served media3): the current
// track selection result and playback error.
package app.callbacks2

import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.trackselection.TrackSelectorResult

class PlaybackState(@JvmField val trackResult: TrackSelectorResult, @JvmField val error: PlaybackException?)
