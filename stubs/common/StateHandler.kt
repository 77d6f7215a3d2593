// Stand-in for media3's internal player-state change listener (not a served API).
package common

class StateHandler {
    fun interface ChangeListener {
        fun applyPlaybackFlags(playWhenReady: Any?, reason: Any?)
    }
}
