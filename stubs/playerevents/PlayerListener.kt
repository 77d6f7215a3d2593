// Stand-in for media3's Player.Listener callbacks as the merged event classes call them (not a
// served API).
package playerevents

import app.callbacks.PlayerChange
import app.callbacks.PlayerStatus
import app.callbacks.PlayerUpdate
import media.ContentGroup

interface PlayerListener {
    fun onContentGroupChanged(group: ContentGroup) {}
    fun onPlayerChange(change: PlayerChange) {}
    fun onPlayerUpdate(update: PlayerUpdate) {}
    fun onPlayerStatus(status: PlayerStatus) {}
}
